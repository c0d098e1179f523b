-- The schema versions of the components that keep data in the database, newest last.
CREATE TABLE IF NOT EXISTS DbVersions (
  id      SERIAL PRIMARY KEY,
  component VARCHAR(64) NOT NULL,
  version VARCHAR(32) NOT NULL,
  time    TIMESTAMP NOT NULL DEFAULT now(),
  who     VARCHAR(64),
  comment VARCHAR(256)
);
INSERT INTO DbVersions (component, version, who, comment)
  SELECT 'icompx', '1.0', current_user, 'schema created'
  WHERE NOT EXISTS (SELECT 1 FROM DbVersions WHERE component = 'icompx');
