#!/usr/bin/env bash
# Unpacks each AAR that build/aars copied: classes.jar, libs/*.jar, res/, assets/ and AndroidManifest.xml
# go to $BUILD/aars/<group>_<artifact>/ (build/app puts the jars on its class path).
set -euo pipefail
BUILD="$1"
for f in "$BUILD"/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  out="$BUILD/aars/$name"
  [[ -f "$out/.done" && "$out/.done" -nt "$f" ]] && continue
  rm -rf "$out"; mkdir -p "$out"
  unzip -q -o "$f" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' -d "$out" 2>/dev/null || true
  [[ -f "$out/classes.jar" ]] || (cd "$out" && mkdir -p empty && jar cf classes.jar -C empty . && rmdir empty)
  touch "$out/.done"
done
