#!/usr/bin/env bash
# All-sources report: compiles every file under src/main/java at once (the pom's excludes ignored)
# and prints the error count of each file, most first. The full javac output goes to
# $OUT/javac.log (OUT defaults to target/all-sources; set it to keep parallel runs apart).
# Usage: scripts/all-sources.sh [path-prefix ...]   e.g. scripts/all-sources.sh com/icbc/invest/net
set -euo pipefail
cd "$(dirname "$0")/.."
OUT=${OUT:-target/all-sources}
mkdir -p "$OUT/r" "$OUT/classes" target
if [ ! -s target/classpath.txt ] || [ pom.xml -nt target/classpath.txt ]; then
  mvn -q -B dependency:build-classpath -Dmdep.includeScope=compile -Dmdep.excludeTypes=aar -Dmdep.outputFile=target/classpath.txt >/dev/null
fi
[ -f target/support-classes/.done ] || mvn -q -B generate-sources >/dev/null
aapt package -f -m --auto-add-overlay -J "$OUT/r" --extra-packages com.ixlafen.about \
  -M src/main/AndroidManifest.xml -S src/main/res -I /usr/share/android-framework-res/framework-res.apk
find src/main/java stubs/libs/src "$OUT/r" -name '*.java' > "$OUT/files.txt"
javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW \
  -cp "$(cat target/classpath.txt):target/support-classes" -d "$OUT/classes" @"$OUT/files.txt" > "$OUT/javac.log" 2>&1 || true
total=$(grep -c ': error:' "$OUT/javac.log" || true)
echo "errors: $total in $(grep ': error:' "$OUT/javac.log" | cut -d: -f1 | sort -u | wc -l) files (log: $OUT/javac.log)"
grep ': error:' "$OUT/javac.log" | cut -d: -f1 | sed 's#^src/main/java/##' \
  | { if [ $# -gt 0 ]; then grep -E "^($(IFS='|'; echo "$*"))" || true; else cat; fi; } \
  | sort | uniq -c | sort -rn
