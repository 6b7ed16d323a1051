#!/usr/bin/env bash
# Starts the app here: builds it, then runs the launcher under Robolectric (src/test/java/com/dramerio/AppStart.java)
# against the stand-in cloud service (stubs/server, started by the run on the proxy port), printing each screen.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -DforkCount=1 \
  -Dsurefire.printSummary=false -DtrimStackTrace=true -Dsurefire.useFile=false 2>&1 | grep -E '^\[(host|screen)\]|ERROR|FAIL' || true
