#!/bin/bash
# Starts a private MariaDB for the server on 127.0.0.1:${TNAC_DB_PORT:-13306} (data in
# ${TNAC_DB_DIR:-/tmp/tnac-db}) unless it runs, and remakes database tnac (user tnac, password tnac) from the
# schema; with TNAC_KEEP_DB=1 an existing tnac database is left as it is.
set -e
here=$(cd "$(dirname "$0")/.." && pwd)
dir=${TNAC_DB_DIR:-/tmp/tnac-db}
port=${TNAC_DB_PORT:-13306}
if ! mariadb-admin --socket="$dir/s.sock" --silent ping 2>/dev/null; then
  if [ ! -d "$dir/data/mysql" ]; then
    mkdir -p "$dir/data" && chown -R mysql:mysql "$dir"
    mariadb-install-db --user=mysql --datadir="$dir/data" --auth-root-authentication-method=socket --skip-test-db > "$dir/install.log"
  fi
  nohup mariadbd --no-defaults --user=mysql --datadir="$dir/data" --socket="$dir/s.sock" --port="$port" \
    --bind-address=127.0.0.1 --pid-file="$dir/pid" --log-error="$dir/err" > /dev/null 2>&1 &
  for i in $(seq 150); do mariadb-admin --socket="$dir/s.sock" --silent ping 2>/dev/null && break; sleep 0.2; done
fi
if [ "${TNAC_KEEP_DB:-0}" = 1 ] && [ -n "$(mariadb --socket="$dir/s.sock" -uroot -N -e "SHOW DATABASES LIKE 'tnac'")" ]; then
  echo "MariaDB ready on 127.0.0.1:$port, database tnac kept"; exit 0
fi
mariadb --socket="$dir/s.sock" -uroot <<SQL
DROP DATABASE IF EXISTS tnac;
CREATE DATABASE tnac CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'tnac'@'localhost' IDENTIFIED BY 'tnac';
CREATE USER IF NOT EXISTS 'tnac'@'127.0.0.1' IDENTIFIED BY 'tnac';
GRANT ALL ON tnac.* TO 'tnac'@'localhost';
GRANT ALL ON tnac.* TO 'tnac'@'127.0.0.1';
SQL
if [ -f "$here/server/src/main/resources/db/schema.sql" ]; then
  mariadb --socket="$dir/s.sock" -uroot tnac < "$here/server/src/main/resources/db/schema.sql"
fi
echo "MariaDB ready on 127.0.0.1:$port, database tnac"
