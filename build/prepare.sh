#!/usr/bin/env bash
# Build step run by maven-antrun-plugin in generate-sources (pom.xml):
#  - unpacks the AARs that copy-dependencies put in target/aars/{main,test} and their class jars
#    into target/classes, or for tests target/aar-test-classes (Maven puts no AAR on a class path;
#    surefire adds that folder without scanning it for tests);
#  - runs Debian's aapt over src/main/res and the AARs' res: R classes for the app and each
#    library package, and the resource apk Robolectric reads (test_config.properties);
#  - makes the key and trust store of the API replacement's https host (stubs/apiserver) and the
#    hosts file that points the app's host names at this machine.
# Usage: prepare.sh <target dir> <framework-res.apk> <app package> <store password>
set -euo pipefail
target=$1 framework=$2 package=$3 password=$4
base=$(cd "$target/.." && pwd)
unpacked=$target/aars/unpacked
rm -rf "$unpacked"
mkdir -p "$unpacked" "$target/classes" "$target/aar-test-classes" "$target/generated-sources/r" \
         "$target/assets" "$target/stub"

res=() packages=()
for scope in main test; do
  [ -d "$target/aars/$scope" ] || continue
  classes=$target/classes
  [ $scope = test ] && classes=$target/aar-test-classes
  # design comes first: where two libraries define one resource, the first -S wins
  for aar in $(find "$target/aars/$scope" -name '*.aar' | sort | awk '/\/design-/ { print; next } { rest = rest $0 "\n" } END { printf "%s", rest }'); do
    dir=$unpacked/$scope/$(basename "$aar" .aar)
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    rm -f "$classes/META-INF/MANIFEST.MF" "$classes/module-info.class"
    if [ $scope = main ]; then
      [ -d "$dir/res" ] && res+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done

extra=$(printf '%s\n' "${packages[@]}" | grep -vx "$package" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res[@]}" -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$target/assets
android_resource_apk=$target/resources.ap_
android_custom_package=$package
PROPS

stub=$target/stub
if [ ! -f "$stub/trust.p12" ]; then
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=status-api.example \
    -ext SAN=dns:status-api.example,dns:updates.example,dns:videoapi.example,dns:videoapp.example \
    -keystore "$stub/key.p12" -storetype PKCS12 -storepass "$password" -keypass "$password"
  keytool -exportcert -alias stub -keystore "$stub/key.p12" -storepass "$password" -file "$stub/stub.crt"
  keytool -importcert -noprompt -alias stub -file "$stub/stub.crt" -keystore "$stub/trust.p12" \
    -storetype PKCS12 -storepass "$password"
fi
echo "127.0.0.1 localhost updates.example videoapi.example videoapp.example status-api.example" > "$stub/hosts"
