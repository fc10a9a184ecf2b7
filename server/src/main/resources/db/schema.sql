-- The server's schema for MariaDB (scripts/start-db.sh loads it into database tnac), with the rows the
-- code reads and never inserts.

-- Tables read and written by the SQL maps institution and organizer (MariaDB 10.11, InnoDB,
-- utf8mb4). Columns follow the bean properties in snake_case; every key class adds
-- last_update_date / last_update_user.

-- An institution; host, port and scheme address its remote ticketing system (read by the
-- synchronisation), keep_audit_log_also_in_db decides whether its audit log entries are stored.
CREATE TABLE IF NOT EXISTS institution (
    institution_code               VARCHAR(50)   NOT NULL,
    host                           VARCHAR(255)  NULL,
    port                           VARCHAR(10)   NULL,
    scheme                         VARCHAR(10)   NULL,
    cas_service                    VARCHAR(255)  NULL,
    cas_login                      VARCHAR(255)  NULL,
    tnac_host                      VARCHAR(255)  NULL,
    redirect_url                   VARCHAR(1000) NULL,
    keep_audit_log_also_in_db      TINYINT(1)    NOT NULL DEFAULT 0,
    disable_theater_mode_new_sync  TINYINT(1)    NOT NULL DEFAULT 0,
    last_update_date               DATETIME      NULL,
    last_update_user               VARCHAR(100)  NULL,
    PRIMARY KEY (institution_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- An organizer of an institution (Organizer). key_sets holds its barcode key sets as XStream XML
-- (OrganizerDAOBean). The event namespace also reads the remote ticketing account (tnce_username,
-- tnce_password, tnce_slot) and reads and writes tnce_last_update_timestamp; the list namespace
-- reads institution_code by organizer_code.
CREATE TABLE IF NOT EXISTS organizer (
    institution_code            VARCHAR(50)   NOT NULL,
    organizer_code              VARCHAR(50)   NOT NULL,
    phone_number                VARCHAR(50)   NULL,
    email_address               VARCHAR(255)  NULL,
    preferred_language          VARCHAR(32)   NULL,
    confirmed_password          VARCHAR(100)  NULL,
    password                    VARCHAR(100)  NULL,
    bdp_name                    VARCHAR(100)  NULL,
    decryptor_jar_upload        VARCHAR(255)  NULL,
    tnce_password               VARCHAR(100)  NULL,
    tnce_slot                   VARCHAR(100)  NULL,
    tnce_username               VARCHAR(100)  NULL,
    tnce_last_update_timestamp  DATETIME(3)   NULL,
    -- cron statuses: "true" / "false"; frequencies in minutes
    cron_status                 VARCHAR(32)   NULL,
    cron_frequency              INT           NOT NULL DEFAULT 0,
    export_incremental          VARCHAR(32)   NULL,
    export_place                VARCHAR(255)  NULL,
    master_next_id              INT           NOT NULL DEFAULT 0,
    slave_next_id               INT           NOT NULL DEFAULT 0,
    digitick_cron_status        VARCHAR(32)   NULL,
    digitick_cron_frequency     INT           NOT NULL DEFAULT 0,
    fnac_cron_status            VARCHAR(32)   NULL,
    fnac_cron_frequency         INT           NOT NULL DEFAULT 0,
    black_list_cron_status      VARCHAR(32)   NULL,
    black_list_cron_frequency   INT           NOT NULL DEFAULT 0,
    visitor_cron_status         VARCHAR(32)   NULL,
    visitor_cron_frequency      INT           NOT NULL DEFAULT 0,
    tnci_version                INT           NOT NULL DEFAULT 0,
    is_theater                  TINYINT(1)    NOT NULL DEFAULT 0,
    free_passage                TINYINT(1)    NOT NULL DEFAULT 0,
    time_zone                   VARCHAR(64)   NULL,
    image_url                   VARCHAR(1000) NULL,
    blockchain_enabled          TINYINT(1)    NOT NULL DEFAULT 0,
    key_sets                    TEXT          NULL,
    last_update_date            DATETIME      NULL,
    last_update_user            VARCHAR(100)  NULL,
    PRIMARY KEY (institution_code, organizer_code),
    KEY organizer_by_code (organizer_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- No code inserts institutions (InstitutionService.save has no caller), yet the audit log and the
-- synchronisation read the current one: the institution of the default user context
-- (DefaultUserContextBean), keeping its audit log in the database. Its remote ticketing address
-- (host, port, scheme) is set where the server is deployed.
INSERT IGNORE INTO institution (institution_code, keep_audit_log_also_in_db, disable_theater_mode_new_sync,
                                last_update_date, last_update_user)
VALUES ('DummyInst', 1, 0, CURRENT_TIMESTAMP, 'setup');

-- Tables read and written by the SQL maps access_right, active_pda_cab, audit_log,
-- audit_log_migration, calendar, control_history, decryptor, deleted_list, device and
-- device_state (MariaDB 10.11, InnoDB, utf8mb4). Columns follow the bean properties in snake_case;
-- every key class adds last_update_date / last_update_user. Enum columns hold the constant name.
-- The maps also read gate_sector, product (schema-sqlmapb.sql) and reseller (schema-sqlmapc.sql).

-- Calendars of an event; the validity periods are one XStream blob (CalendarDAOBean).
CREATE TABLE IF NOT EXISTS calendar (
    institution_code            VARCHAR(50)  NOT NULL,
    organizer_code              VARCHAR(50)  NOT NULL,
    event_code                  VARCHAR(100) NOT NULL,
    calendar_code               VARCHAR(100) NOT NULL,
    serialized_validity_period  LONGBLOB     NULL,
    last_update_date            DATETIME     NULL,
    last_update_user            VARCHAR(100) NULL,
    PRIMARY KEY (institution_code, organizer_code, event_code, calendar_code),
    KEY calendar_by_code (institution_code, organizer_code, calendar_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Rights of a product on a sector. Deleting a calendar deletes the access rights that use it
-- (CalendarServiceBean.delete reads them first, then disables products left without any right).
CREATE TABLE IF NOT EXISTS access_right (
    institution_code      VARCHAR(50)  NOT NULL,
    organizer_code        VARCHAR(50)  NOT NULL,
    event_code            VARCHAR(100) NOT NULL,
    product_code          VARCHAR(100) NOT NULL,
    sector_code           VARCHAR(100) NOT NULL,
    calendar_code         VARCHAR(100) NULL,
    is_illimitted_access  TINYINT(1)   NOT NULL DEFAULT 0,
    is_checkout_allowed   TINYINT(1)   NOT NULL DEFAULT 0,
    checkout_period       INT          NOT NULL DEFAULT 0,
    is_illimitted_period  TINYINT(1)   NOT NULL DEFAULT 0,
    invalidity_delay      INT          NOT NULL DEFAULT 0,
    nb_access             INT          NOT NULL DEFAULT 0,
    last_update_date      DATETIME     NULL,
    last_update_user      VARCHAR(100) NULL,
    PRIMARY KEY (institution_code, organizer_code, event_code, product_code, sector_code),
    KEY access_right_by_calendar (institution_code, organizer_code, event_code, calendar_code),
    CONSTRAINT access_right_calendar FOREIGN KEY (institution_code, organizer_code, event_code, calendar_code)
        REFERENCES calendar (institution_code, organizer_code, event_code, calendar_code) ON DELETE CASCADE
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- The CAB package currently active for the handhelds of an organizer (PDACabDAOBean.activeCab).
CREATE TABLE IF NOT EXISTS active_pda_cab (
    institution_code  VARCHAR(50)  NOT NULL,
    organizer_code    VARCHAR(50)  NOT NULL,
    device_cab_code   VARCHAR(100) NULL,
    last_update_date  DATETIME     NULL,
    last_update_user  VARCHAR(100) NULL,
    PRIMARY KEY (institution_code, organizer_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Audit log. user_insert is the issuer: a user name, "Server", or the device code for the
-- entries a device causes (battery, network, offline checks).
CREATE TABLE IF NOT EXISTS audit_log (
    id                INT          NOT NULL AUTO_INCREMENT,
    institution_code  VARCHAR(50)  NULL,
    organizer_code    VARCHAR(50)  NULL,
    criticity         VARCHAR(32)  NULL,
    issue_type        VARCHAR(32)  NULL,
    message           TEXT         NULL,
    -- 'T' acknowledged / 'F' not
    acknowledge       CHAR(1)      NOT NULL DEFAULT 'F',
    date_insert       DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP,
    user_insert       VARCHAR(100) NULL,
    details           LONGBLOB     NULL,
    last_update_date  DATETIME     NULL,
    last_update_user  VARCHAR(100) NULL,
    PRIMARY KEY (id),
    KEY audit_log_by_organizer (institution_code, organizer_code, date_insert),
    KEY audit_log_by_issuer (institution_code, organizer_code, user_insert, issue_type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Ranges of audit_log ids still to be sent to the JSON logs (AuditLogMigrationServiceBean). The
-- rows are prepared outside the code; migrated is 'T' once a range has been sent, else 'F'.
CREATE TABLE IF NOT EXISTS audit_log_migration (
    id                INT          NOT NULL AUTO_INCREMENT,
    migrated          CHAR(1)      NOT NULL DEFAULT 'F',
    id_from_included  INT          NOT NULL,
    id_to_included    INT          NOT NULL,
    nb_dates          INT          NOT NULL DEFAULT 0,
    last_update_date  DATETIME     NULL,
    last_update_user  VARCHAR(100) NULL,
    PRIMARY KEY (id),
    KEY audit_log_migration_by_state (migrated, id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- One row per barcode check (ControlEntry / VerificationResult), written and queried by the
-- engine. The dashboard counters reload today's successful checks from it at start-up
-- (control_history.getSuccessControlSummaryInformation).
CREATE TABLE IF NOT EXISTS control_history (
    id                        INT          NOT NULL AUTO_INCREMENT,
    institution_code          VARCHAR(50)  NULL,
    organizer_code            VARCHAR(50)  NULL,
    barcode                   VARCHAR(100) NULL,
    control_date              DATETIME(3)  NULL,
    device_timestamp          DATETIME(3)  NULL,
    effective_control_date    DATETIME(3)  NULL,
    control_status            VARCHAR(32)  NULL,
    fail_reason               VARCHAR(64)  NULL,
    black_list_reason         VARCHAR(32)  NULL,
    check_flow                VARCHAR(32)  NULL,
    ticket_type               VARCHAR(32)  NULL,
    device_code               VARCHAR(100) NULL,
    gate_code                 VARCHAR(100) NULL,
    event_code                VARCHAR(100) NULL,
    product_code              VARCHAR(100) NULL,
    sector_code               VARCHAR(100) NULL,
    reseller_code             VARCHAR(50)  NULL,
    ticketing_provider        VARCHAR(50)  NULL,
    operator                  VARCHAR(100) NULL,
    tag                       VARCHAR(100) NULL,
    seat_name                 VARCHAR(255) NULL,
    start_validity_date       DATETIME     NULL,
    start_time                DATETIME(3)  NULL,
    visitor_id                INT          NULL,
    is_reduced_price          TINYINT(1)   NOT NULL DEFAULT 0,
    is_specimen               TINYINT(1)   NOT NULL DEFAULT 0,
    entered                   INT          NOT NULL DEFAULT 0,
    ticket_id                 INT          NOT NULL DEFAULT 0,
    pda_scan_time             INT          NOT NULL DEFAULT 0,
    pda_total_scan_time       INT          NOT NULL DEFAULT 0,
    nb_of_participants        INT          NULL,
    entrance_barcode_id       INT          NULL,
    gate_entrance_barcode_id  INT          NULL,
    last_update_date          DATETIME     NULL,
    last_update_user          VARCHAR(100) NULL,
    PRIMARY KEY (id),
    KEY control_history_by_date (control_date),
    KEY control_history_by_barcode (institution_code, organizer_code, barcode),
    KEY control_history_by_sector (institution_code, organizer_code, event_code, sector_code, control_date)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Barcode decryptors (their plug-in jar is file_name). A decryptor named by a reseller is in use.
CREATE TABLE IF NOT EXISTS decryptor (
    name              VARCHAR(100) NOT NULL,
    file_name         VARCHAR(255) NULL,
    last_update_date  DATETIME     NULL,
    last_update_user  VARCHAR(100) NULL,
    PRIMARY KEY (name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- White (list_type 'WL') and black ('BL') list entries removed from the lists, with the time of
-- removal. The code only reads, counts and purges it (DeletedListDAOBean); no statement fills it.
CREATE TABLE IF NOT EXISTS deleted_list (
    id                   INT          NOT NULL AUTO_INCREMENT,
    list_type            CHAR(2)      NOT NULL,
    institution_code     VARCHAR(50)  NOT NULL,
    organizer_code       VARCHAR(50)  NOT NULL,
    barcode              VARCHAR(100) NOT NULL,
    blacklist_reason     VARCHAR(32)  NULL,
    fk_event_code        VARCHAR(100) NULL,
    fk_product_code      VARCHAR(100) NULL,
    fk_file_name         VARCHAR(255) NULL,
    reseller_code        VARCHAR(50)  NULL,
    timestamp_list       DATETIME(3)  NULL,
    timestamp_deleted    DATETIME(3)  NULL,
    blacklisted_date     DATETIME(3)  NULL,
    fk_visitor_id        INT          NULL,
    is_reduced_price     INT          NOT NULL DEFAULT 0,
    start_validity_date  DATETIME(3)  NULL,
    tag                  VARCHAR(100) NULL,
    category_id          INT          NOT NULL DEFAULT 0,
    specimen             INT          NOT NULL DEFAULT 0,
    price_category       VARCHAR(100) NULL,
    seat_name            VARCHAR(255) NULL,
    entrance_barcode_id  INT          NULL,
    last_update_date     DATETIME     NULL,
    last_update_user     VARCHAR(100) NULL,
    PRIMARY KEY (id),
    KEY deleted_list_by_type (list_type, timestamp_deleted),
    KEY deleted_list_by_barcode (institution_code, organizer_code, barcode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Control devices (handhelds, PCs, turnstiles). Battery, response times, offline flag and queue
-- size are kept in memory and in device_state, not here.
CREATE TABLE IF NOT EXISTS device (
    institution_code              VARCHAR(50)   NOT NULL,
    device_code                   VARCHAR(100)  NOT NULL,
    organizer_code                VARCHAR(50)   NULL,
    gate_code                     VARCHAR(100)  NULL,
    -- device code of the cooperative partner handheld
    partner                       VARCHAR(100)  NULL,
    device_type                   VARCHAR(32)   NULL,
    pda_mode                      VARCHAR(32)   NULL,
    checkflow                     VARCHAR(32)   NULL,
    volume_sound                  VARCHAR(32)   NULL,
    channel                       VARCHAR(32)   NULL,
    country                       VARCHAR(32)   NULL,
    network_mode                  VARCHAR(32)   NULL,
    model                         VARCHAR(100)  NULL,
    operator                      VARCHAR(100)  NULL,
    language                      VARCHAR(32)   NULL,
    interface_elements            VARCHAR(1000) NULL,
    cab_name                      VARCHAR(255)  NULL,
    cab_version                   VARCHAR(255)  NULL,
    essid                         VARCHAR(100)  NULL,
    wep_key                       VARCHAR(255)  NULL,
    ip_address                    VARCHAR(64)   NULL,
    netmask                       VARCHAR(64)   NULL,
    server_ip                     VARCHAR(255)  NULL,
    ok_sound                      VARCHAR(255)  NULL,
    ko_sound                      VARCHAR(255)  NULL,
    reduced_price_sound           VARCHAR(255)  NULL,
    scan_sound                    VARCHAR(255)  NULL,
    checkout_ok_sound             VARCHAR(255)  NULL,
    checkout_ko_sound             VARCHAR(255)  NULL,
    control_buffer_size           INT           NOT NULL DEFAULT 0,
    synchro_delay                 INT           NOT NULL DEFAULT 0,
    empty_history                 INT           NOT NULL DEFAULT 0,
    empty_list                    INT           NOT NULL DEFAULT 0,
    offline_invalid_barcode       INT           NOT NULL DEFAULT 0,
    application_space             INT           NOT NULL DEFAULT 0,
    main_space                    INT           NOT NULL DEFAULT 0,
    is_storage_full               TINYINT(1)    NOT NULL DEFAULT 0,
    -- set when the configuration the device uses changed since its last synchronisation
    has_to_update                 TINYINT(1)    NOT NULL DEFAULT 0,
    is_turnstile_offline          TINYINT(1)    NOT NULL DEFAULT 0,
    is_otipass_enabled            TINYINT(1)    NOT NULL DEFAULT 0,
    turnstile_device_id           VARCHAR(100)  NULL,
    turnstile_assigned_to_a_gate  TINYINT(1)    NOT NULL DEFAULT 0,
    turnstile_code                VARCHAR(100)  NULL,
    turnstile_ip                  VARCHAR(64)   NULL,
    turnstile_gate                INT           NOT NULL DEFAULT 0,
    turnstile_reader              INT           NOT NULL DEFAULT 0,
    turnstile_side                VARCHAR(32)   NULL,
    -- last black / white list barcode and list timestamp sent to the device
    barcode_blist                 VARCHAR(100)  NOT NULL DEFAULT '0',
    barcode_wlist                 VARCHAR(100)  NOT NULL DEFAULT '0',
    lastlinebl                    DATETIME(3)   NULL,
    lastlinewl                    DATETIME(3)   NULL,
    last_synchro                  DATETIME      NULL,
    device_timestamp              DATETIME(3)   NULL,
    server_last_update            DATETIME      NULL,
    sound_last_update_timestamp   DATETIME      NULL,
    last_update_date              DATETIME      NULL,
    last_update_user              VARCHAR(100)  NULL,
    PRIMARY KEY (institution_code, device_code),
    KEY device_by_organizer (institution_code, organizer_code, gate_code),
    KEY device_by_ip (institution_code, ip_address),
    KEY device_by_turnstile (institution_code, turnstile_gate, turnstile_reader, turnstile_side),
    KEY device_by_partner (institution_code, partner)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Statistics of a device saved from memory (DeviceDAOBean.dumpDeviceStatsToDatabase); the
-- response-time history is an XStream blob of a CircularIntArray. Goes with its device.
CREATE TABLE IF NOT EXISTS device_state (
    institution_code    VARCHAR(50)  NOT NULL,
    device_code         VARCHAR(100) NOT NULL,
    battery_status      VARCHAR(32)  NULL,
    is_offline          TINYINT(1)   NOT NULL DEFAULT 1,
    offline_queue_size  INT          NOT NULL DEFAULT 0,
    serialized_state    LONGBLOB     NULL,
    last_update_date    DATETIME     NULL,
    last_update_user    VARCHAR(100) NULL,
    PRIMARY KEY (institution_code, device_code),
    CONSTRAINT device_state_device FOREIGN KEY (institution_code, device_code)
        REFERENCES device (institution_code, device_code) ON DELETE CASCADE
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Which server node drives the Skidata turnstiles (TurnstileServiceBean): one row, locked with
-- device.lockSkidataTurnstileConnection, pinged by its owner.
CREATE TABLE IF NOT EXISTS skidata_turnstile_connection (
    id         INT          NOT NULL,
    host       VARCHAR(255) NULL,
    last_ping  DATETIME     NULL,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Seed rows: the Skidata connection row is read, locked and updated, never inserted.
INSERT IGNORE INTO skidata_turnstile_connection (id, host, last_ping) VALUES (1, NULL, NULL);

-- Tables read and written by the SQL maps event, external_interface, gate, gate_sector,
-- light_mapping, list, list_file, pda_cab, pda_configuration, product and product_group
-- (MariaDB 10.11, InnoDB, utf8mb4). Columns follow the bean properties in snake_case; every
-- key class adds last_update_date / last_update_user.

CREATE TABLE IF NOT EXISTS event (
    institution_code                       VARCHAR(50)  NOT NULL,
    organizer_code                         VARCHAR(50)  NOT NULL,
    event_code                             VARCHAR(100) NOT NULL,
    season_code                            VARCHAR(100) NULL,
    event_id                               INT          NOT NULL DEFAULT 0,
    name                                   VARCHAR(255) NULL,
    ticketing_provider                     VARCHAR(50)  NULL,
    -- "true" / "false"
    cron_status                            VARCHAR(5)   NULL,
    black_list_cron_status                 VARCHAR(5)   NULL,
    fnac_cron_status                       VARCHAR(5)   NULL,
    digitick_cron_status                   VARCHAR(5)   NULL,
    visitor_cron_status                    VARCHAR(5)   NULL,
    tnce_last_update_timestamp             DATETIME(3)  NULL,
    tnce_last_update_white_list_timestamp  DATETIME(3)  NULL,
    tnce_last_update_black_list_timestamp  DATETIME(3)  NULL,
    -- minutes
    day_time_end_offset                    INT          NOT NULL DEFAULT 0,
    last_ctrl_synchro_tnci                 INT          NULL,
    last_ctrl_synchro_tnci_slave           INT          NULL,
    last_update_date                       DATETIME     NULL,
    last_update_user                       VARCHAR(100) NULL,
    PRIMARY KEY (institution_code, organizer_code, event_code),
    KEY event_by_id (institution_code, organizer_code, event_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS product (
    institution_code              VARCHAR(50)  NOT NULL,
    organizer_code                VARCHAR(50)  NOT NULL,
    event_code                    VARCHAR(100) NOT NULL,
    product_code                  VARCHAR(100) NOT NULL,
    product_id                    INT          NOT NULL DEFAULT 0,
    name                          VARCHAR(255) NULL,
    calendar_code                 VARCHAR(100) NULL,
    expiration_delay              INT          NOT NULL DEFAULT 1,
    expiration_delay_first_entry  INT          NOT NULL DEFAULT 0,
    is_counter                    TINYINT(1)   NOT NULL DEFAULT 0,
    is_enabled                    TINYINT(1)   NOT NULL DEFAULT 0,
    is_sent_to_devices            TINYINT(1)   NOT NULL DEFAULT 0,
    nb_validity_days              INT          NOT NULL DEFAULT 1,
    use_calendar_validity         TINYINT(1)   NOT NULL DEFAULT 0,
    consecutive_days              INT          NOT NULL DEFAULT 0,
    tolerance                     INT          NOT NULL DEFAULT 0,
    duration                      INT          NOT NULL DEFAULT 0,
    multiplier                    INT          NOT NULL DEFAULT 1,
    sector_rights                 INT          NOT NULL DEFAULT 0,
    is_multi_entry                TINYINT(1)   NOT NULL DEFAULT 0,
    num_of_entries                INT          NOT NULL DEFAULT 0,
    light_frecuency               INT          NOT NULL DEFAULT 0,
    last_update_date              DATETIME     NULL,
    last_update_user              VARCHAR(100) NULL,
    PRIMARY KEY (institution_code, organizer_code, event_code, product_code),
    KEY product_by_id (institution_code, organizer_code, event_code, product_id),
    KEY product_by_calendar (institution_code, organizer_code, event_code, calendar_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS product_group (
    institution_code  VARCHAR(50)  NOT NULL,
    organizer_code    VARCHAR(50)  NOT NULL,
    event_code        VARCHAR(100) NOT NULL,
    group_code        VARCHAR(100) NOT NULL,
    last_update_date  DATETIME     NULL,
    last_update_user  VARCHAR(100) NULL,
    PRIMARY KEY (institution_code, organizer_code, event_code, group_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS product_group_entry (
    institution_code  VARCHAR(50)  NOT NULL,
    organizer_code    VARCHAR(50)  NOT NULL,
    event_code        VARCHAR(100) NOT NULL,
    group_code        VARCHAR(100) NOT NULL,
    product_code      VARCHAR(100) NOT NULL,
    last_update_date  DATETIME     NULL,
    last_update_user  VARCHAR(100) NULL,
    PRIMARY KEY (institution_code, organizer_code, event_code, group_code, product_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- External systems (OTIPASS, BONATTI...) of an organizer; parameters is a JSON object as text.
CREATE TABLE IF NOT EXISTS external_interface (
    institution_code  VARCHAR(50)  NOT NULL,
    organizer_code    VARCHAR(50)  NOT NULL,
    code              VARCHAR(100) NOT NULL,
    interface_type    VARCHAR(50)  NULL,
    url               VARCHAR(1000) NULL,
    username          VARCHAR(255) NULL,
    password          VARCHAR(255) NULL,
    parameters        TEXT         NULL,
    last_update_date  DATETIME     NULL,
    last_update_user  VARCHAR(100) NULL,
    PRIMARY KEY (institution_code, organizer_code, code),
    KEY external_interface_by_type (institution_code, organizer_code, interface_type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS gate (
    institution_code     VARCHAR(50)  NOT NULL,
    organizer_code       VARCHAR(50)  NOT NULL,
    gate_code            VARCHAR(100) NOT NULL,
    entrance_barcode_id  INT          NULL,
    last_update_date     DATETIME     NULL,
    last_update_user     VARCHAR(100) NULL,
    PRIMARY KEY (institution_code, organizer_code, gate_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Gates of a sector (GateSectorEntry: the sector key plus a gate code).
CREATE TABLE IF NOT EXISTS gate_sector (
    institution_code  VARCHAR(50)  NOT NULL,
    organizer_code    VARCHAR(50)  NOT NULL,
    event_code        VARCHAR(100) NOT NULL,
    sector_code       VARCHAR(100) NOT NULL,
    gate_code         VARCHAR(100) NOT NULL,
    last_update_date  DATETIME     NULL,
    last_update_user  VARCHAR(100) NULL,
    PRIMARY KEY (institution_code, organizer_code, event_code, sector_code, gate_code),
    KEY gate_sector_by_gate (institution_code, organizer_code, gate_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Lights of a turnstile model for a control result frequency (LightMapping.PK has no institution).
CREATE TABLE IF NOT EXISTS light_mapping (
    organizer_code    VARCHAR(50)  NOT NULL,
    model             VARCHAR(50)  NOT NULL,
    mapping_id        INT          NOT NULL,
    light_one         INT          NOT NULL DEFAULT 0,
    light_two         INT          NOT NULL DEFAULT 0,
    light_three       INT          NOT NULL DEFAULT 0,
    last_update_date  DATETIME     NULL,
    last_update_user  VARCHAR(100) NULL,
    PRIMARY KEY (organizer_code, model, mapping_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- White and black list entries in one table, told apart by list_type ('W' white, 'B' black),
-- so that the statements that clean both lists (by organizer, event, file, product, validity
-- date) are single statements. A white entry is unique per barcode (its reason is always '');
-- a black entry per barcode and reason. A missing reason is stored as '', which
-- BlacklistReasonTypeHandler reads back as null.
CREATE TABLE IF NOT EXISTS list_entry (
    list_type            CHAR(1)      NOT NULL,
    institution_code     VARCHAR(50)  NOT NULL,
    organizer_code       VARCHAR(50)  NOT NULL,
    -- compared exactly: case matters in a barcode
    barcode              VARCHAR(100) COLLATE utf8mb4_bin NOT NULL,
    blacklist_reason     VARCHAR(32)  NOT NULL DEFAULT '',
    fk_event_code        VARCHAR(100) NULL,
    fk_product_code      VARCHAR(100) NULL,
    fk_file_name         VARCHAR(255) NULL,
    reseller_code        VARCHAR(50)  NULL,
    -- moves on every insert and update; devices fetch the entries after their last timestamp
    timestamp_list       DATETIME(3)  NOT NULL DEFAULT CURRENT_TIMESTAMP(3),
    timestamp_deleted    DATETIME(3)  NULL,
    blacklisted_date     DATETIME     NULL,
    fk_visitor_id        INT          NULL,
    is_reduced_price     INT          NOT NULL DEFAULT 0,
    start_validity_date  DATETIME     NULL,
    -- tags of the entry, separated by '|'
    tag                  VARCHAR(1000) NULL,
    category_id          INT          NOT NULL DEFAULT 0,
    specimen             INT          NOT NULL DEFAULT 0,
    price_category       VARCHAR(100) NULL,
    seat_name            VARCHAR(255) NULL,
    entrance_barcode_id  INT          NULL,
    last_update_date     DATETIME     NULL,
    last_update_user     VARCHAR(100) NULL,
    PRIMARY KEY (institution_code, organizer_code, list_type, barcode, blacklist_reason),
    KEY list_entry_by_timestamp (institution_code, organizer_code, list_type, timestamp_list, barcode),
    KEY list_entry_by_timestamp_all (list_type, timestamp_list, barcode),
    KEY list_entry_by_product (institution_code, organizer_code, fk_event_code, fk_product_code),
    KEY list_entry_by_file (institution_code, organizer_code, fk_file_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS list_file (
    institution_code  VARCHAR(50)  NOT NULL,
    organizer_code    VARCHAR(50)  NOT NULL,
    file_name         VARCHAR(255) NOT NULL,
    sent_to_devices   TINYINT(1)   NOT NULL DEFAULT 0,
    last_update_date  DATETIME     NULL,
    last_update_user  VARCHAR(100) NULL,
    PRIMARY KEY (institution_code, organizer_code, file_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- CAB packages that can be installed on the handhelds.
CREATE TABLE IF NOT EXISTS pda_cab (
    institution_code  VARCHAR(50)  NOT NULL,
    device_cab_code   VARCHAR(100) NOT NULL,
    cab_file          VARCHAR(255) NULL,
    -- "true" / "false"
    is_active         VARCHAR(5)   NOT NULL DEFAULT 'false',
    last_update_date  DATETIME     NULL,
    last_update_user  VARCHAR(100) NULL,
    PRIMARY KEY (institution_code, device_cab_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS pda_configuration (
    institution_code                VARCHAR(50)  NOT NULL,
    organizer_code                  VARCHAR(50)  NOT NULL,
    device_code                     VARCHAR(100) NOT NULL,
    time_before_skeleton            INT          NOT NULL DEFAULT 0,
    time_double_scanning            INT          NOT NULL DEFAULT 0,
    time_block_pda_after_suspend    INT          NOT NULL DEFAULT 0,
    time_frequency_is_alive         INT          NOT NULL DEFAULT 0,
    timeout_is_alive                INT          NOT NULL DEFAULT 0,
    timeout_hanldebarcode           INT          NOT NULL DEFAULT 0,
    use_rfid                        INT          NOT NULL DEFAULT 0,
    is_simulator                    INT          NOT NULL DEFAULT 0,
    simulator_delay                 INT          NOT NULL DEFAULT 0,
    delay_between_checks            INT          NOT NULL DEFAULT 0,
    debug_mode                      INT          NOT NULL DEFAULT 0,
    sleep_save_offline_check        INT          NOT NULL DEFAULT 0,
    connections_close_delay         INT          NOT NULL DEFAULT 0,
    use_backup_files                INT          NOT NULL DEFAULT 0,
    initialize_list                 INT          NOT NULL DEFAULT 0,
    offline_packet_size             INT          NOT NULL DEFAULT 0,
    -- "T" removes the assigned gate when the operator logs off
    removed_assigned_gate           VARCHAR(1)   NULL,
    interface_elements              VARCHAR(1000) NULL,
    days_to_keep_log                INT          NOT NULL DEFAULT 0,
    memory_threshold_to_delete_log  INT          NOT NULL DEFAULT 0,
    -- days; NULL when not set
    period_to_keep_scan_history     INT          NULL,
    last_update_date                DATETIME     NULL,
    last_update_user                VARCHAR(100) NULL,
    PRIMARY KEY (institution_code, organizer_code, device_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Tables of the SQL map namespaces reseller, reseller_access_date, reseller_backup, reseller_mapping,
-- reseller_mapping_event, reseller_mapping_product, sector, sequence, sequence_mysql, sound,
-- ticketing_provider, tnac_parameter, visitor and server_config (MariaDB 10.11, InnoDB, utf8mb4).
-- Columns follow the bean properties in snake_case; every PK class adds last_update_date and
-- last_update_user. Seed rows for the tables the code reads but never inserts close the file.

CREATE TABLE IF NOT EXISTS reseller (
    institution_code    VARCHAR(50)  NOT NULL,
    reseller_code       VARCHAR(50)  NOT NULL,
    reseller_id         INT          NOT NULL DEFAULT 0,
    decryptor_name      VARCHAR(100) NULL,
    description         VARCHAR(255) NULL,
    last_update_date    DATETIME(3)  NULL,
    last_update_user    VARCHAR(100) NULL,
    PRIMARY KEY (institution_code, reseller_code),
    KEY ix_reseller_decryptor (institution_code, decryptor_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- One last access date per reseller (ExternalResellerType name) and reseller event code. The
-- organizer of a row is the one whose reseller_mapping rows carry the same reseller codes.
CREATE TABLE IF NOT EXISTS reseller_access_date (
    reseller_code       VARCHAR(50)  NOT NULL,
    reseller_event_code VARCHAR(100) NOT NULL,
    last_access_date    DATETIME(3)  NULL,
    last_update_date    DATETIME(3)  NULL,
    last_update_user    VARCHAR(100) NULL,
    PRIMARY KEY (reseller_code, reseller_event_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS reseller_backup (
    id                  BIGINT       NOT NULL AUTO_INCREMENT,
    reseller_code       VARCHAR(50)  NULL,
    status              TINYINT(1)   NOT NULL DEFAULT 0,
    creation_timestamp  DATETIME(3)  NULL,
    entry               LONGBLOB     NULL,
    PRIMARY KEY (id),
    KEY ix_reseller_backup_reseller (reseller_code, creation_timestamp)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS reseller_mapping (
    institution_code      VARCHAR(50)  NOT NULL,
    organizer_code        VARCHAR(50)  NOT NULL,
    reseller_code         VARCHAR(50)  NOT NULL,
    reseller_event_code   VARCHAR(100) NOT NULL,
    reseller_product_code VARCHAR(100) NOT NULL,
    mimerel_event_code    VARCHAR(100) NULL,
    mimerel_product_code  VARCHAR(100) NULL,
    last_update_date      DATETIME(3)  NULL,
    last_update_user      VARCHAR(100) NULL,
    PRIMARY KEY (institution_code, organizer_code, reseller_code, reseller_event_code, reseller_product_code),
    KEY ix_reseller_mapping_reseller (reseller_code, reseller_event_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- mapping_id is given by the database when the inserted mapping carries 0.
CREATE TABLE IF NOT EXISTS reseller_mapping_event (
    institution_code    VARCHAR(50)  NOT NULL,
    organizer_code      VARCHAR(50)  NOT NULL,
    reseller_code       VARCHAR(50)  NOT NULL,
    event_code          VARCHAR(100) NOT NULL,
    mapping_id          INT          NOT NULL AUTO_INCREMENT,
    last_update_date    DATETIME(3)  NULL,
    last_update_user    VARCHAR(100) NULL,
    PRIMARY KEY (institution_code, organizer_code, reseller_code, event_code),
    UNIQUE KEY uk_reseller_mapping_event_id (mapping_id),
    KEY ix_reseller_mapping_event_event (institution_code, organizer_code, event_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS reseller_mapping_product (
    institution_code    VARCHAR(50)  NOT NULL,
    organizer_code      VARCHAR(50)  NOT NULL,
    event_code          VARCHAR(100) NOT NULL,
    reseller_code       VARCHAR(50)  NOT NULL,
    mapping_event_id    INT          NOT NULL,
    mapping_id          INT          NOT NULL,
    product_code        VARCHAR(100) NULL,
    last_update_date    DATETIME(3)  NULL,
    last_update_user    VARCHAR(100) NULL,
    PRIMARY KEY (institution_code, organizer_code, event_code, reseller_code, mapping_event_id, mapping_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- GateSector: the capacity columns are nullable (no limit), counting_point is the start of counting.
CREATE TABLE IF NOT EXISTS sector (
    institution_code    VARCHAR(50)  NOT NULL,
    organizer_code      VARCHAR(50)  NOT NULL,
    event_code          VARCHAR(100) NOT NULL,
    sector_code         VARCHAR(100) NOT NULL,
    max_person          INT          NULL,
    warning_person      INT          NULL,
    informative_person  INT          NULL,
    counting_point      DATETIME(3)  NULL,
    last_update_date    DATETIME(3)  NULL,
    last_update_user    VARCHAR(100) NULL,
    PRIMARY KEY (institution_code, organizer_code, event_code, sector_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Counters of SequenceServiceBean.getNextValueFromTable (the Oracle sequences of getNextValue are
-- MariaDB sequences of the same name, created when a sequence is needed).
CREATE TABLE IF NOT EXISTS sequence (
    name                VARCHAR(100) NOT NULL,
    value               INT          NOT NULL,
    PRIMARY KEY (name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Counters of SequenceMysqlServiceBean (UPDATE ... LAST_INSERT_ID(id + 1)); one row per sequence.
CREATE TABLE IF NOT EXISTS sequence_mysql (
    name                VARCHAR(100) NOT NULL,
    id                  INT          NOT NULL DEFAULT 0,
    PRIMARY KEY (name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sound (
    institution_code    VARCHAR(50)  NOT NULL,
    organizer_code      VARCHAR(50)  NOT NULL,
    sound_code          VARCHAR(50)  NOT NULL,
    serialized_sound    LONGBLOB     NULL,
    last_update_date    DATETIME(3)  NULL,
    last_update_user    VARCHAR(100) NULL,
    PRIMARY KEY (institution_code, organizer_code, sound_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS ticketing_provider (
    institution_code           VARCHAR(50)  NOT NULL,
    organizer_code             VARCHAR(50)  NOT NULL,
    ticketing_provider_code    VARCHAR(50)  NOT NULL,
    organism_code              VARCHAR(50)  NULL,
    is_active                  TINYINT(1)   NOT NULL DEFAULT 0,
    username                   VARCHAR(100) NULL,
    password                   VARCHAR(255) NULL,
    ticketing_provider_host    VARCHAR(255) NULL,
    ticketing_provider_port    VARCHAR(10)  NULL,
    ticketing_provider_scheme  VARCHAR(10)  NULL,
    last_update_date           DATETIME(3)  NULL,
    last_update_user           VARCHAR(100) NULL,
    PRIMARY KEY (institution_code, organizer_code, ticketing_provider_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Key/value parameters (TnacParamConstants); the code only reads and updates them.
CREATE TABLE IF NOT EXISTS tnac_parameters (
    key_param           VARCHAR(100) NOT NULL,
    value_param         VARCHAR(255) NULL,
    PRIMARY KEY (key_param)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Visitors (TnS2 people) referenced by the white-list entries (list_entry.fk_visitor_id).
CREATE TABLE IF NOT EXISTS visitor (
    pk_visitor_id       INT          NOT NULL AUTO_INCREMENT,
    first_name          VARCHAR(100) NULL,
    last_name           VARCHAR(100) NULL,
    picture             LONGBLOB     NULL,
    stx_id              INT          NULL,
    stx_instit_code     VARCHAR(50)  NULL,
    version             INT          NULL,
    PRIMARY KEY (pk_visitor_id),
    UNIQUE KEY uk_visitor_stx (stx_id, stx_instit_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Server configuration of an organizer in an institution (access.serverconfig.ServerConfigDAOBean):
-- device alert/warning limits, network settings, and the timestamps devices compare to know what
-- changed (list_timestamp is ServerTimestampConfig's list timestamp, renewed on list writes).
CREATE TABLE IF NOT EXISTS server_config (
    institution_code                 VARCHAR(50)  NOT NULL,
    organizer_code                   VARCHAR(50)  NOT NULL,
    battery_alert_limit              INT          NOT NULL DEFAULT 0,
    battery_warning_limit            INT          NOT NULL DEFAULT 0,
    battery_threshold                INT          NOT NULL DEFAULT 0,
    network_quality_alert_limit      INT          NOT NULL DEFAULT 0,
    network_quality_warning_limit    INT          NOT NULL DEFAULT 0,
    offline_queue_size_alert_limit   INT          NOT NULL DEFAULT 0,
    offline_queue_size_warning_limit INT          NOT NULL DEFAULT 0,
    ram_alert_limit                  INT          NOT NULL DEFAULT 0,
    ram_warning_limit                INT          NOT NULL DEFAULT 0,
    response_time_alert_limit        INT          NOT NULL DEFAULT 0,
    response_time_warning_limit      INT          NOT NULL DEFAULT 0,
    waiting_delay_alert_limit        INT          NOT NULL DEFAULT 0,
    waiting_delay_warning_limit      INT          NOT NULL DEFAULT 0,
    max_capacity_by_device           INT          NOT NULL DEFAULT 0,
    threshold_arrow                  INT          NOT NULL DEFAULT 0,
    period_to_keep_scan_history      INT          NOT NULL DEFAULT 0,
    is_specimen_allowed              TINYINT(1)   NOT NULL DEFAULT 0,
    lang                             VARCHAR(10)  NULL,
    -- NetworkMode and Country names (NetworkModeTypeHandler, CountryTypeHandler)
    network_mode                     VARCHAR(32)  NULL,
    country                          VARCHAR(32)  NULL,
    essid                            VARCHAR(100) NULL,
    wepkey                           VARCHAR(255) NULL,
    ol_bl_timestamp                  DATETIME(3)  NULL,
    ol_wl_timestamp                  DATETIME(3)  NULL,
    tns_bl_timestamp                 DATETIME(3)  NULL,
    tns_wl_timestamp                 DATETIME(3)  NULL,
    event_timestamp                  DATETIME(3)  NULL,
    infra_timestamp                  DATETIME(3)  NULL,
    list_timestamp                   DATETIME(3)  NULL,
    interface_version                DATETIME(3)  NULL,
    reporting_date                   DATETIME(3)  NULL,
    last_update_date                 DATETIME(3)  NULL,
    last_update_user                 VARCHAR(100) NULL,
    PRIMARY KEY (institution_code, organizer_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Seed rows: tnac_parameters is only read and updated by the code (TnacParameterDAOBean has no
-- insert). IS_UPDATE_CONFIG_USED is "1" (used) or "0" (not used), see DeviceDAOBean;
-- LAST_UPDATE_CLUSTER holds the id of the cluster node that last updated the TnAC (none yet).
INSERT IGNORE INTO tnac_parameters (key_param, value_param) VALUES ('IS_UPDATE_CONFIG_USED', '0');
INSERT IGNORE INTO tnac_parameters (key_param, value_param) VALUES ('LAST_UPDATE_CLUSTER', NULL);

-- server_config: every organizer needs its row (the code reads, updates and deletes it, it never
-- inserts one; InfraConfigServiceBean: "Initial server config of organizer must exist"). The row of
-- the default user context (DefaultUserContextBean: DummyInst / DummyOrg) is seeded here; the
-- network values are the initial ones InfraConfigServiceBean resets to, the limits follow the
-- examples in DeviceStatsMemoryDAO (battery in %, response time in ms, waiting delay in s).
INSERT IGNORE INTO server_config (institution_code, organizer_code, battery_alert_limit,
        battery_warning_limit, battery_threshold, response_time_alert_limit, response_time_warning_limit,
        waiting_delay_alert_limit, waiting_delay_warning_limit, lang, network_mode, country, essid, wepkey,
        ol_bl_timestamp, ol_wl_timestamp, event_timestamp, infra_timestamp, list_timestamp,
        last_update_date, last_update_user)
    VALUES ('DummyInst', 'DummyOrg', 10, 20, 50, 500, 200, 300, 120, 'en', 'INFRASTRUCTURE',
        'SWITZERLAND', 'ETicketing', 'WEP_KEY_PLACEHOLDER', CURRENT_TIMESTAMP(3), CURRENT_TIMESTAMP(3),
        CURRENT_TIMESTAMP(3), CURRENT_TIMESTAMP(3), CURRENT_TIMESTAMP(3), CURRENT_TIMESTAMP(3), 'init');
