#!/usr/bin/env bash
# Makes the stand-in server's key and certificate for every host name in stubs/hosts
# (server.p12) and a trust store holding that certificate alone (truststore.p12), which the JVM
# running the app trusts through -Djavax.net.ssl.trustStore. Password: changeit.
set -euo pipefail
out=$1
here=$(cd "$(dirname "$0")" && pwd)
[ -f "$out/truststore.p12" ] && exit 0
mkdir -p "$out"
san=$(awk '!/^#/ && NF == 2 {printf "%sdns:%s", sep, $2; sep=","}' "$here/hosts")
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
    -keystore "$out/server.p12" -storepass changeit -dname "CN=stand-in" -ext "SAN=$san" >/dev/null
keytool -exportcert -alias standin -keystore "$out/server.p12" -storepass changeit -file "$out/standin.crt" >/dev/null
keytool -importcert -noprompt -alias standin -file "$out/standin.crt" -storetype PKCS12 \
    -keystore "$out/truststore.p12" -storepass changeit >/dev/null
