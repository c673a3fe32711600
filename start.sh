#!/bin/sh
# Installs the pack in the current folder, then starts its server with this script's arguments.
java -cp "$(dirname "$0")/target/classes" Install && exec sh run.sh "$@"
