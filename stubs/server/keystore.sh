#!/usr/bin/env bash
# 替身服务器（stubs/server/SignalServer）的证书：自签名，SAN 含 hosts 里的每个 *.example 主机。
# 生成 target/signal-server.p12：私钥条目 server（SignalServer 用）+ 受信证书条目 trust（JVM 的信任库）。
# 构建在 generate-test-resources 阶段调用；已存在就不再生成。
set -e
cd "$(dirname "$0")/../.."
store=target/signal-server.p12
pass=signalstub
[ -f $store ] && exit 0
mkdir -p target
san=$(awk '$1 == "127.0.0.1" && $2 ~ /\.example$/ { printf "%sdns:%s", sep, $2; sep = "," }' stubs/server/hosts)
tmp=target/signal-server.tmp.p12
rm -f $tmp target/signal-server.crt
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=www.appserver.example" -ext "SAN=$san" \
  -storetype PKCS12 -keystore $tmp -storepass $pass -keypass $pass
keytool -exportcert -alias server -keystore $tmp -storepass $pass -file target/signal-server.crt
keytool -importcert -noprompt -alias trust -file target/signal-server.crt \
  -storetype PKCS12 -keystore $tmp -storepass $pass
mv $tmp $store
