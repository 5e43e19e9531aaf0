#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks the AARs that copy-dependencies left in
# target/aars (classes into target/classes, androidx.test ones into target/test-classes),
# links the app's and the AARs' resources with aapt (R classes and target/resources.ap_),
# and writes the config through which Robolectric finds the manifest and the resources.
set -euo pipefail
base=$(pwd)
t=$base/target
rm -rf "$t/aar-x" "$t/generated-sources/r" "$t/merged-assets"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/merged-assets"
res=()
pkgs=()
for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar-x/$name
    unzip -q -o "$aar" -d "$dir"
    dest=$t/classes
    case "$name" in androidx.test.*) dest=$t/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    rm -rf "$dest/META-INF"
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$t/merged-assets/"
    # support-compat only lends arouter-api its ActivityCompat; its resources repeat androidx.core's
    case "$name" in com.android.support.*) continue ;; esac
    if [ -d "$dir/res" ]; then
        # aapt v1 takes neither <id name=".."/> nor format= on <attr name="android:..">
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
            -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -A "$t/merged-assets" -J "$t/generated-sources/r" \
    --extra-packages "$extra" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$t/merged-assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.belvito.app
PROPS
