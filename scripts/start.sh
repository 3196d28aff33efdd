#!/usr/bin/env bash
# The start: runs the app from its launcher under Robolectric against the stand-in servers
# (stubs/servers) on loopback, printing each screen's visible text; PNGs go to target/start/.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
