#!/bin/bash
# Makes R.java for the app and every support library with Debian's aapt, the binary resources
# (resources.ap_), and Robolectric's test_config.properties pointing at them.
set -e
root=$(cd "$1" && pwd)
target="$2"
aars="$root/deps/target/aar"
gen="$target/generated-sources/r"
mkdir -p "$gen" "$target/test-config/com/android/tools"
packages=""
res_dirs=()
for dir in "$aars"/*/; do
    case "$(basename "$dir")" in androidx.*) continue ;; esac
    [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        packages="$packages${packages:+:}$package"
    fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors --extra-packages "$packages" \
    -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$root/src/main/res" "${res_dirs[@]}" \
    -J "$gen" -F "$target/resources.ap_"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.brilelio.gemslines
PROPS
