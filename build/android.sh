#!/usr/bin/env bash
# Android part of the Maven build (generate-sources): puts the classes of the unpacked AARs on the
# class path (target/classes), links the app's resources with theirs through aapt into
# target/resources.ap_ and R.java for the app and every AAR package, and tells Robolectric where
# the manifest, resources and assets are.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"

res_args=(-S src/main/res)
packages=()
for file in "$out"/aar/*.aar; do
    lib="${file%.aar}/"
    if ! [ -d "$lib" ] || [ "$file" -nt "$lib" ]; then
        rm -rf "$lib"; unzip -q -o "$file" -d "$lib"
        # aapt 10 knows ids declared as <item type="id">, not the newer <id> tag
        [ -d "$lib"res ] && find "$lib"res -path '*/values*' -name '*.xml' \
            -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
    for jar in "$lib"classes.jar "$lib"libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out/classes"
    done
    # The old support library (under Material Dialogs) brings its classes only: its resources are
    # AndroidX's under the same names, and its R is made from those
    case "$file" in
        */com.android.support.*|*/android.arch.*) ;;
        *) [ -d "$lib"res ] && [ -n "$(ls -A "$lib"res)" ] && res_args+=(-S "${lib}res") ;;
    esac
    pkg=$(grep -o 'package="[^"]*"' "$lib"AndroidManifest.xml | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
    --extra-packages "$extra" -I "$framework" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"

# The TLS key of the backend stand-in (stubs/backend) and a trust store that trusts it
tls="$out/stub-tls"
if [ ! -f "$tls/trust.p12" ]; then
    mkdir -p "$tls"
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
        -ext SAN=ip:127.0.0.1,dns:localhost -keystore "$tls/server.p12" -storepass changeit -storetype PKCS12 2>/dev/null
    keytool -exportcert -alias stub -keystore "$tls/server.p12" -storepass changeit -file "$tls/server.crt" 2>/dev/null
    keytool -importcert -noprompt -alias stub -file "$tls/server.crt" -keystore "$tls/trust.p12" \
        -storepass changeit -storetype PKCS12 2>/dev/null
fi

root=$(pwd)
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_resources=$root/src/main/res
android_merged_assets=$root/src/main/assets
android_resource_apk=$root/$out/resources.ap_
android_custom_package=com.selrora.whsdapp
PROPS
