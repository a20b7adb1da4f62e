#!/usr/bin/env bash
# Compiles every source (app, stand-ins, server, tests) into a private folder, so that several
# people can check the shared tree at once without touching target/. Needs one `mvn -q compile`
# before (for the class path and the unpacked AARs). Usage: build/check.sh [outdir] [grep pattern]
set -uo pipefail
cd "$(dirname "$0")/.."
out=${1:-/tmp/check-$$}; pat=${2:-}
rm -rf "$out"; mkdir -p "$out/r" "$out/classes" "$out/server"
[ -f target/cp.txt ] || mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test >/dev/null
res=(); pkgs=()
for dir in target/aar-x/*; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$out/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --custom-package dev.elmerix.ixiaocun --extra-packages "$extra" 2>&1 | grep -v '^$' | sed 's/^/aapt: /'
# aapt also writes Manifest.java for the manifest's <permission>; src/main/java holds that class already.
rm -f "$out/r/dev/elmerix/ixiaocun/Manifest.java"
find src/main/java stubs/java "$out/r" -name '*.java' > "$out/sources.txt"
[ -d src/test/java ] && find src/test/java -name '*.java' >> "$out/sources.txt"
[ -d stubs/server/java ] && find stubs/server/java -name '*.java' >> "$out/sources.txt"
javac -nowarn -encoding UTF-8 --release 8 -XDshould-stop.ifError=FLOW -Xmaxerrs 100000 -proc:none \
  -cp "target/aar-classes:$(cat target/cp.txt)" -d "$out/classes" @"$out/sources.txt" > "$out/javac.log" 2>&1
n=$(grep -c ': error:' "$out/javac.log")
if [ -n "$pat" ]; then grep -A2 -E "^[^ ]*($pat)[^ ]*: error:" "$out/javac.log"; fi
echo "errors: $n (full log: $out/javac.log)"
