#!/usr/bin/env bash
# Build step (run by pom.xml): explodes the AARs that Maven copied, puts their classes on the
# class path and makes R.java and the resource apk with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk

explode() { # folder of AARs, folder of classes
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    d=$T/aar/$(basename "$aar" .aar)
    rm -rf "$d"; mkdir -p "$d" "$2"; unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qqo "$j" -d "$2"; fi
    done
    echo "$d"
  done
}

explode $T/test-aars $T/test-classes > /dev/null
rm -rf $T/res $T/assets; mkdir -p $T/res $T/assets $T/generated-sources/r
args=(-S src/main/res); pkgs=()
for d in $(explode $T/aars $T/classes); do
  [ -d "$d/assets" ] && cp -r "$d/assets/." $T/assets/
  [ -d "$d/res" ] || continue
  n=$T/res/$(basename "$d"); cp -r "$d/res" "$n"
  # Debian's aapt (v1) reads no aapt2-only syntax: rewrite it, and declare the ids up front.
  find "$n" -name '*.xml' -path '*values*' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]+")[[:space:]]+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]+")#<attr \1#g' {} +
  if [ -s "$d/R.txt" ]; then
    mkdir -p "$n/values"
    { echo '<resources>'; awk '$2=="id"{print $3}' "$d/R.txt" | sort -u | while read -r i; do
      grep -rqsE "type=\"id\" name=\"$i\"|name=\"$i\" type=\"id\"" "$n" || echo "<item type=\"id\" name=\"$i\"/>"; done; echo '</resources>'; } > "$n/values/aar_ids.xml"
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  args+=(-S "$n")
done
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" -A $T/assets \
  -I $FW -J $T/generated-sources/r -F $T/resources.ap_ --custom-package com.telbevel.isod \
  --extra-packages "$extra"
