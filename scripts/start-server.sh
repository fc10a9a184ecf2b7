#!/bin/bash
# Starts MariaDB if it is down (scripts/start-db.sh, which remakes the database unless TNAC_KEEP_DB=1 and it exists) and the server in
# Jetty at http://127.0.0.1:${TNAC_HTTP_PORT:-8080}/tnac. With --background it returns once the server
# answers, leaving it running (its log in ${TNAC_SERVER_LOG:-/tmp/tnac-server.log}; stop it with
# scripts/stop-server.sh; pid in ${TNAC_SERVER_PID:-/tmp/tnac-server.pid}). Other settings: -Dkey=value arguments (see server/src/main/resources/tnac.properties).
set -e
here=$(cd "$(dirname "$0")/.." && pwd)
port=${TNAC_HTTP_PORT:-8080}
background=false
[ "$1" = "--background" ] && { background=true; shift; }
"$here/scripts/start-db.sh"
export MAVEN_OPTS="--add-opens java.base/java.lang=ALL-UNNAMED --add-opens java.base/java.util=ALL-UNNAMED $MAVEN_OPTS"
cd "$here"
cmd=(mvn -B -q -pl server jetty:run -Dtnac.http.port="$port" "$@")
if ! $background; then
  exec "${cmd[@]}"
fi
log=${TNAC_SERVER_LOG:-/tmp/tnac-server.log}
nohup "${cmd[@]}" > "$log" 2>&1 &
echo $! > ${TNAC_SERVER_PID:-/tmp/tnac-server.pid}
for i in $(seq 240); do
  curl -s -o /dev/null "http://127.0.0.1:$port/tnac/remoting/ListService" && { echo "server ready on http://127.0.0.1:$port/tnac"; exit 0; }
  kill -0 "$(cat ${TNAC_SERVER_PID:-/tmp/tnac-server.pid})" 2>/dev/null || { tail -50 "$log"; exit 1; }
  sleep 1
done
tail -50 "$log"; exit 1
