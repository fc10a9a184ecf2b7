#!/bin/bash
# Builds everything and runs all the tests. The server's tests start the server themselves, over a fresh
# database; the handheld app's tests in Robolectric then talk to a running server, as the app does, so one
# is started in between (over a database made anew).
set -e
here=$(cd "$(dirname "$0")/.." && pwd)
cd "$here"
"$here/scripts/start-db.sh"
mvn -B install -pl '!android' "$@"
"$here/scripts/start-server.sh" --background
trap "$here/scripts/stop-server.sh" EXIT
mvn -B install -pl android "$@"
