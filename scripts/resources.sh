#!/usr/bin/env bash
# Links the app's resources with those of every unpacked AAR through Debian's aapt: writes R for the
# app and each library package, the resources apk, the AARs' classes into target/classes and
# Robolectric's test_config.properties. Run by the build (generate-sources); $1 is framework-res.apk.
set -euo pipefail
framework=$1
root=$(pwd)
target=$root/target
aars=$target/aars
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/main-src" "$target/res-libs"
resdirs=()
# Each AAR is unpacked into a folder of its own.
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  [ "$aar" -nt "$aars/$name" ] || continue
  rm -rf "$aars/$name" && mkdir -p "$aars/$name" && unzip -qo "$aar" -d "$aars/$name"
done
packages=()
for dir in "$aars"/*/; do
  name=$(basename "$dir")
  case $name in
    monitor|tracing|espresso-idling-resource) out=$target/test-classes ;;
    *) out=$target/classes ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
  [ "$out" = "$target/classes" ] || continue
  if [ -d "$dir/res" ]; then
    # aapt 0.2 does not know <id name="x"/>: rewrite it as <item type="id" name="x"/>.
    rm -rf "$target/res-libs/$name" && cp -r "$dir/res" "$target/res-libs/$name"
    grep -rlE '<id name=' "$target/res-libs/$name" 2>/dev/null | xargs -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' || true
    resdirs+=(-S "$target/res-libs/$name")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  "${assets[@]}" -I "$framework" --extra-packages "$extra" \
  -J "$target/main-src" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.zenbeno.nektarapps
PROPS
