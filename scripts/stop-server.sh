#!/bin/bash
# Stops the server that scripts/start-server.sh --background started.
[ -f /tmp/tnac-server.pid ] && kill "$(cat /tmp/tnac-server.pid)" 2>/dev/null; rm -f /tmp/tnac-server.pid
