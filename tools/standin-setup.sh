#!/usr/bin/env bash
# The setting that points the code's hosts at the stand-in backend (stubs/server), made by the build
# (maven-antrun-plugin, generate-test-resources) in $OUT (target/standin); no key material is kept in git:
#   address       the loopback address the stand-in listens on: 127.x.y.1, fixed per checkout path,
#                 so several checkouts on one machine can each run their own stand-in on port 443
#   hosts         JDK hosts file (-Djdk.net.hosts.file): every host of tools/standin-hosts.txt -> address
#   server.p12    self-signed key + certificate naming every host, plus dns:/ip: entries for the address
#                 (httpclient 4.0.x checks the address it connected to against the dNSName entries)
#   truststore.p12  that certificate alone (-Djavax.net.ssl.trustStore)
# Env: BASEDIR, OUT, STANDIN_ADDRESS (optional, overrides the derived address)
set -euo pipefail
: "${BASEDIR:?}" "${OUT:?}"
h=$(printf %s "$(cd "$BASEDIR" && pwd -P)" | cksum | cut -d' ' -f1)
addr=${STANDIN_ADDRESS:-127.$((h % 250 + 2)).$((h / 250 % 250 + 2)).1}
hosts=$(sed -e 's/#.*//' -e '/^\s*$/d' "$BASEDIR/tools/standin-hosts.txt")
stamp="$addr $(echo $hosts)"
if [ -f "$OUT/truststore.p12" ] && [ "$(cat "$OUT/stamp" 2>/dev/null)" = "$stamp" ]; then
  exit 0
fi
keytool=keytool
[ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/keytool" ] && keytool=$JAVA_HOME/bin/keytool
rm -rf "$OUT"; mkdir -p "$OUT"
echo "$addr" > "$OUT/address"
{ echo "127.0.0.1 localhost"; for n in $hosts; do echo "$addr $n"; done; } > "$OUT/hosts"
san=$(for n in $hosts; do printf 'dns:%s,' "$n"; done)"dns:$addr,ip:$addr"
"$keytool" -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in backend" \
  -ext "SAN=$san" -keystore "$OUT/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit 2>/dev/null
"$keytool" -exportcert -rfc -alias standin -keystore "$OUT/server.p12" -storepass changeit -file "$OUT/standin.crt" 2>/dev/null
"$keytool" -importcert -noprompt -alias standin -file "$OUT/standin.crt" -keystore "$OUT/truststore.p12" \
  -storetype PKCS12 -storepass changeit 2>/dev/null
echo "$stamp" > "$OUT/stamp"
echo "standin-setup.sh: stand-in certificate and hosts for $addr in $OUT"
