-- Upgrade of the icompx schema from 1.0 to 1.1.
INSERT INTO DbVersions (component, version, time, who, comment)
  SELECT 'icompx', '1.1', now() + interval '1 millisecond', current_user, 'upgraded from 1.0'
  WHERE NOT EXISTS (SELECT 1 FROM DbVersions WHERE component = 'icompx' AND version = '1.1');
