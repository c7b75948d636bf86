#!/bin/bash
# Build step (generate-sources): unpacks the AARs that maven-dependency-plugin copied to target/aars,
# puts their classes into target/classes, and runs Debian's aapt (v1) over the app's and the AARs'
# res into target/resources.ap_ (read by Robolectric), making the libraries' R classes.
set -e
cd "$(dirname "$0")"
T=target; X=$T/aars/unpacked; GEN=$T/generated-sources/r
rm -rf "$X" "$GEN"; mkdir -p "$X" "$GEN" $T/classes
res=(-S src/main/res); pkgs=()
for aar in $T/aars/*.aar; do
  d=$X/$(basename "$aar" .aar); unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
  done
  if [ -d "$d/res" ]; then
    # aapt2-only forms that aapt v1 rejects, rewritten with the same meaning.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$GEN" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_
# The committed R classes win over the generated ones.
rm -f "$GEN"/com/teltelio/loyversepos/R.java "$GEN"/androidx/viewpager/R.java
