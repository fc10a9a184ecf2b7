#!/bin/bash
# Stops the server that scripts/start-server.sh --background started.
[ -f ${TNAC_SERVER_PID:-/tmp/tnac-server.pid} ] && kill "$(cat ${TNAC_SERVER_PID:-/tmp/tnac-server.pid})" 2>/dev/null; rm -f ${TNAC_SERVER_PID:-/tmp/tnac-server.pid}
