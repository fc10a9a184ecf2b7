#!/bin/bash
# Builds everything and runs all the tests: MariaDB and the server are started first (the handheld app's
# tests in Robolectric talk to the running server, as the app does).
set -e
here=$(cd "$(dirname "$0")/.." && pwd)
cd "$here"
"$here/scripts/start-db.sh"
mvn -B -q install -DskipTests
TNAC_KEEP_DB=1 "$here/scripts/start-server.sh" --background
trap "$here/scripts/stop-server.sh" EXIT
mvn -B install "$@"
