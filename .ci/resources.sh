#!/usr/bin/env bash
# Puts the unpacked AARs' classes on the class path and makes R and the resource table with
# Debian's aapt (v1), after the library resources are made readable for it (shared notes' recipe).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target r=${1:-$t/generated-sources/r} ap=${2:-$t/resources.ap_}
mkdir -p $t/classes "$r" $t/aar-res
args=() packages=()
for aar in $t/aar/*.aar; do
  name=$(basename "$aar" .aar) dir=$t/aar/$(basename "$aar" .aar)
  fresh=
  [ "$dir" -nt "$aar" ] || { rm -rf "$dir"; unzip -qo "$aar" -d "$dir"; fresh=1; }
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -z "$fresh" ] || [ ! -f "$jar" ] || unzip -qo "$jar" -d $t/classes; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -z "$fresh" ] || { rm -rf "$t/aar-res/$name"; cp -r "$dir/res" "$t/aar-res/$name"
    find "$t/aar-res/$name" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g'
    find "$t/aar-res/$name" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'; }
    args+=(-S "$t/aar-res/$name")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$r" -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  --auto-add-overlay --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -F "$ap"
