#!/usr/bin/env python3
"""Stand-in for the app's backend, which can't be had here: serves POST login, game_list, game_rates and
add_number on localhost as the app calls them, from data.json beside it. Registered numbers are kept only
while it runs. Usage: python3 stubs/server.py [port]   (port 8080 unless one is given)"""
import json
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path

DATA = json.loads((Path(__file__).parent / "data.json").read_text())
WALLETS = {}  # upi_type -> the number registered under that wallet


def login(body):
    if {"mobile": body.get("mobile"), "password": body.get("password")} in DATA["users"]:
        return {"status": True, "msg": "Signed in"}
    return {"status": False, "msg": "Unknown mobile or wrong password"}


def game_list(body):
    return {"status": True, "result": DATA["markets"]}


def game_rates(body):
    return {"status": True, "game_rates": DATA["game_rates"]}


def add_number(body):
    upi_type, number = body.get("upi_type"), str(body.get("mobile"))
    if upi_type not in ("1", "2", "3"):
        return {"status": False, "msg": "upi_type must be 1, 2 or 3"}
    if not re.fullmatch(r"[0-9]{10}", number):
        return {"status": False, "msg": "The number must have 10 digits"}
    WALLETS[upi_type] = number
    return {"status": True, "msg": "Number registered"}


CALLS = {"login": login, "game_list": game_list, "game_rates": game_rates, "add_number": add_number}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        call = CALLS.get(self.path.strip("/"))
        if call is None:
            self.send_error(404)
            return
        try:
            body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        except ValueError:
            body = None
        if not isinstance(body, dict) or body.get("app_key") != DATA["app_key"]:
            answer = {"status": False, "msg": "Wrong app key"}
        else:
            answer = call(body)
        data = json.dumps(answer).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    print(f"backend stand-in on http://localhost:{port}/", flush=True)
    ThreadingHTTPServer(("localhost", port), Handler).serve_forever()
