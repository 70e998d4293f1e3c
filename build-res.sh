#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the androidx AARs that maven-dependency-plugin copied,
# puts their classes on the class path, links the app's and their resources with Debian's aapt
# (writing R.java for every package) and writes the test config that Robolectric reads.
set -eu
cd "$(dirname "$0")"
base=$PWD
t=$base/target
rm -rf "$t/aar"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/assets"
res=()
pkgs=()
for kind in aars test-aars; do
    out=$t/classes
    [ "$kind" = test-aars ] && out=$t/test-classes
    for f in "$t/$kind"/*.aar; do
        [ -f "$f" ] || continue
        d=$t/aar/$(basename "$f" .aar)
        unzip -qo "$f" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'
        done
        [ "$kind" = aars ] || continue
        if [ -d "$d/res" ]; then
            # aapt v1 does not read aapt2's <id name="x"/> shorthand
            find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
            res+=(-S "$d/res")
        fi
        pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    done
done
if ! aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
        -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
        -I /usr/share/android-framework-res/framework-res.apk \
        -J "$t/generated-sources/r" -F "$t/resources.ap_" 2> "$t/aapt.log"; then
    cat "$t/aapt.log" >&2
    exit 1
fi
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_custom_package=com.valrotia.eurojackpotgenerator
EOF
