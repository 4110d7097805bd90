#!/usr/bin/env bash
# Makes the server stand-in's key pair (target/stand-in-keystore.p12, subject alternative names
# localhost and 127.0.0.1) and a trust store holding its certificate (target/stand-in-truststore.p12)
# for the tests' JVM and the start command. Run by the build (generate-test-resources).
set -euo pipefail
target=$(pwd)/target
keystore=$target/stand-in-keystore.p12
truststore=$target/stand-in-truststore.p12
pass=standin
[ -f "$keystore" ] && [ -f "$truststore" ] && exit 0
mkdir -p "$target"
rm -f "$keystore" "$truststore" "$target/stand-in.crt"
keytool -genkeypair -keystore "$keystore" -storetype PKCS12 -storepass $pass -alias stand-in \
  -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost -ext SAN=dns:localhost,ip:127.0.0.1 2>/dev/null
keytool -exportcert -keystore "$keystore" -storepass $pass -alias stand-in -rfc -file "$target/stand-in.crt" 2>/dev/null
keytool -importcert -noprompt -keystore "$truststore" -storetype PKCS12 -storepass $pass -alias stand-in \
  -file "$target/stand-in.crt" 2>/dev/null
