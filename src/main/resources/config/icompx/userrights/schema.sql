-- Users, rights and grants of the user rights database (PostgreSQL). Runs at each start of a
-- container that uses them: it creates what is missing and keeps what is there.
CREATE TABLE IF NOT EXISTS icompx_user (
    id                SERIAL PRIMARY KEY,
    login_name        VARCHAR(10) NOT NULL UNIQUE,
    full_name         VARCHAR(256),
    password_hash     VARCHAR(40) NOT NULL,
    comments          VARCHAR(256),
    enabled           BOOLEAN NOT NULL DEFAULT TRUE,
    creation_date     TIMESTAMP NOT NULL DEFAULT now(),
    last_changed_date TIMESTAMP NOT NULL DEFAULT now()
);
CREATE TABLE IF NOT EXISTS icompx_right (
    id                  SERIAL PRIMARY KEY,
    mnemonic            VARCHAR(64) NOT NULL UNIQUE,
    description         VARCHAR(256),
    language_dictionary VARCHAR(256),
    language_key        VARCHAR(256)
);
CREATE TABLE IF NOT EXISTS icompx_grant (
    user_id      INTEGER NOT NULL REFERENCES icompx_user(id),
    right_id     INTEGER NOT NULL REFERENCES icompx_right(id),
    granted_date TIMESTAMP NOT NULL DEFAULT now(),
    PRIMARY KEY (user_id, right_id)
);
INSERT INTO icompx_right (mnemonic, description, language_dictionary, language_key) VALUES
    ('USER_MANAGEMENT', 'Manage users and rights', 'icompx/userrights/userRights', 'icomp.extensions.right.USER_MANAGEMENT'),
    ('CLINICAL', 'Treat patients', 'icompx/userrights/userRights', 'icomp.extensions.right.CLINICAL'),
    ('PHYSICS', 'Work in physics mode', 'icompx/userrights/userRights', 'icomp.extensions.right.PHYSICS')
    ON CONFLICT (mnemonic) DO NOTHING;
-- The first user, admin, has the empty password (the hash PasswordUtil prints) and every right.
INSERT INTO icompx_user (login_name, full_name, password_hash, comments)
    VALUES ('admin', 'Administrator', '9d22d6dbebeefcef69903cc1111bd24e8f2f3cd3', 'First user')
    ON CONFLICT (login_name) DO NOTHING;
INSERT INTO icompx_grant (user_id, right_id)
    SELECT u.id, r.id FROM icompx_user u, icompx_right r WHERE u.login_name = 'admin'
    ON CONFLICT DO NOTHING;
