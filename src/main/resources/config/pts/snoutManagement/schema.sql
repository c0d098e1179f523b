-- The snouts known to the snout management (PostgreSQL): each is found by its id or by the code
-- of its e-button. Runs at each start of a container that uses them: it creates what is missing.
CREATE TABLE IF NOT EXISTS pts_snout (
    id            VARCHAR(64) NOT NULL,
    ebutton_code  BIGINT NOT NULL,
    type          VARCHAR(32) NOT NULL,
    created_by    VARCHAR(64),
    creation_date TIMESTAMP NOT NULL DEFAULT now(),
    PRIMARY KEY (id, ebutton_code)
);
