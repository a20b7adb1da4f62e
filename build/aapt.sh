#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes, res kept apart) and runs aapt,
# which writes the app's R, each library's R and target/resources.ap_ for Robolectric.
set -euo pipefail
target=$1; frameworkres=$2
mkdir -p "$target/classes" "$target/aar-classes" "$target/aar-x" "$target/generated-sources/r"
res=(); pkgs=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar); dir="$target/aar-x/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && { unzip -qo "$dir/classes.jar" -d "$target/aar-classes" -x "META-INF/*" || [ $? -eq 11 ]; }
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
cp -r "$target/aar-classes/." "$target/classes/"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I "$frameworkres" \
  --custom-package dev.elmerix.ixiaocun ${extra:+--extra-packages "$extra"} -F "$target/resources.ap_"
# aapt also writes Manifest.java for the manifest's <permission>; src/main/java holds that class already.
rm -f "$target/generated-sources/r/dev/elmerix/ixiaocun/Manifest.java"
