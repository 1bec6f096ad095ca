#!/usr/bin/env python3
"""Stand-in for the WeChat API, for runs and tests on a machine with no way out; not the real service.

It answers only what WxController calls: /cgi-bin/token, /sns/jscode2session,
/wxa/business/getuserphonenumber and /cgi-bin/message/subscribe/send, in compact JSON with
WeChat-style errcodes. The app, its users and their codes come from wx_users.json beside it;
each subscription message it takes is printed as one JSON line.
Start: python3 stubs/wx_api.py [port]   (default 8090, on 127.0.0.1)
"""
import json
import os
import secrets
import sys
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "wx_users.json"), encoding="utf-8") as f:
    DATA = json.load(f)
TOKENS = {}  # access_token -> expiry (epoch seconds)
TOKEN_TTL = 7200


def error(code, msg):
    return {"errcode": code, "errmsg": msg}


def user_by(key, value):
    return next((u for u in DATA["users"] if value and u[key] == value), None)


class Handler(BaseHTTPRequestHandler):
    def answer(self, body):
        data = json.dumps(body, ensure_ascii=False, separators=(",", ":")).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=UTF-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def query(self):
        return {k: v[0] for k, v in parse_qs(urlparse(self.path).query).items()}

    def app_error(self, q):
        if q.get("appid") != DATA["appid"]:
            return error(40013, "invalid appid")
        if q.get("secret") != DATA["secret"]:
            return error(40125, "invalid appsecret")
        return None

    def token_valid(self, q):
        return TOKENS.get(q.get("access_token"), 0) > time.time()

    def do_GET(self):
        path, q = urlparse(self.path).path, self.query()
        if path == "/cgi-bin/token":
            if q.get("grant_type") != "client_credential":
                return self.answer(error(40002, "invalid grant_type"))
            failed = self.app_error(q)
            if failed:
                return self.answer(failed)
            token = secrets.token_hex(32)
            TOKENS[token] = time.time() + TOKEN_TTL
            return self.answer({"access_token": token, "expires_in": TOKEN_TTL})
        if path == "/sns/jscode2session":
            failed = self.app_error(q)
            if failed:
                return self.answer(failed)
            if not q.get("js_code"):
                return self.answer(error(41008, "missing code"))
            user = user_by("login_code", q["js_code"])
            if not user:
                return self.answer(error(40029, "invalid code"))
            return self.answer({"session_key": secrets.token_urlsafe(16), "openid": user["openid"]})
        self.answer(error(-1, "unknown path"))

    def do_POST(self):
        path, q = urlparse(self.path).path, self.query()
        length = int(self.headers.get("Content-Length") or 0)
        try:
            body = json.loads(self.rfile.read(length) or b"{}")
        except ValueError:
            return self.answer(error(47001, "data format error"))
        if path not in ("/wxa/business/getuserphonenumber", "/cgi-bin/message/subscribe/send"):
            return self.answer(error(-1, "unknown path"))
        if not self.token_valid(q):
            return self.answer(error(40001, "invalid credential, access_token is invalid or not latest"))
        if path == "/wxa/business/getuserphonenumber":
            user = user_by("phone_code", body.get("code"))
            if not user:
                return self.answer(error(40029, "invalid code"))
            return self.answer({"errcode": 0, "errmsg": "ok", "phone_info": {
                "phoneNumber": user["phone"], "purePhoneNumber": user["phone"], "countryCode": "86"}})
        if not body.get("touser") or not body.get("template_id"):
            return self.answer(error(47003, "argument invalid"))
        print(json.dumps(body, ensure_ascii=False, separators=(",", ":")), flush=True)
        self.answer(error(0, "ok"))

    def log_message(self, format, *args):
        sys.stderr.write("wx stand-in: " + format % args + "\n")


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8090
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
