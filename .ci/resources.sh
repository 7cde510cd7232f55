#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (classes into target/classes, resources for aapt)
# and runs Debian's aapt over the app's and the libraries' resources: it writes R.java for the app
# and each library to target/generated-sources/r and the packaged resources to target/resources.ap_.
set -euo pipefail
framework="$1"
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/classes" "$t/generated-sources/r"
res_args=()
pkgs=()
for aar in "$t"/aar/*.aar; do
  d="${aar%.aar}"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    if [ -f "$d/res/values/values.xml" ]; then
      sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' "$d/res/values/values.xml"
    fi
  fi
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$t/classes" 
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  ${extra:+--extra-packages "$extra"} -I "$framework" -J "$t/generated-sources/r" -F "$t/resources.ap_"
