#!/usr/bin/env bash
# Recomputes build/left-out.txt: compiles src/main/java (with stubs/ and R) again and again, each time
# leaving out the files javac reports errors in, until the rest compiles. Needs `mvn initialize`
# (the unpacked AARs in target/) and target/cp.txt (`mvn dependency:build-classpath
# -Dmdep.outputFile=target/cp.txt`). Usage: bash build/fixpoint.sh
set -euo pipefail
cd "$(dirname "$0")/.."
w=${FIXPOINT_DIR:-target/fixpoint}; t=${AAPT_DIR:-target}; rm -rf "$w"; mkdir -p "$w" stubs
bash build/aapt.sh "$t" > /dev/null
cp=$(tr ':' '\n' < target/cp.txt | grep -v '\.aar$' | paste -sd:):target/classes
find src/main/java -name '*.java' | sort > "$w/in.txt"
: > "$w/out.txt"
for i in $(seq 1 60); do
  { cat "$w/in.txt"; find stubs -name '*.java' -not -path 'stubs/server/*' | grep -vxF -f "$w/out.txt"; find "$t/generated-sources/r" -name '*.java'; } > "$w/args.txt"
  rm -rf "$w/classes"; mkdir -p "$w/classes"
  if javac -J-Xmx6g -nowarn -encoding UTF-8 -Xmaxerrs 100000 -proc:none -d "$w/classes" -cp "$cp" -sourcepath "" @"$w/args.txt" > "$w/errors.txt" 2>&1; then
    break
  fi
  cp "$w/errors.txt" "$w/errors-$i.txt"
  grep -oE '^[^ :]+\.java:[0-9]+: error' "$w/errors.txt" | cut -d: -f1 | sort -u > "$w/bad.txt"
  if grep -qv '^src/main/java/' "$w/bad.txt" && [ -z "${FIXPOINT_DIR:-}" ]; then echo "errors outside src/main/java:"; grep -v '^src/main/java/' "$w/bad.txt"; exit 1; fi
  [ -s "$w/bad.txt" ] || { cat "$w/errors.txt"; exit 1; }
  echo "round $i: $(wc -l < "$w/bad.txt") files left out"
  cat "$w/bad.txt" >> "$w/out.txt"
  grep -vxF -f "$w/bad.txt" "$w/in.txt" > "$w/in2.txt"; mv "$w/in2.txt" "$w/in.txt"
done
sed 's#^src/main/java/##' "$w/out.txt" | sort > "${LEFT_OUT:-build/left-out.txt}"
echo "compiled: $(wc -l < "$w/in.txt"), left out: $(wc -l < "${LEFT_OUT:-build/left-out.txt}")"
