# Stands in for the seller API server, which is outside the app: python3 stubs/api_server.py PORT ORDERS_JSON
import json, re, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

orders = json.load(open(sys.argv[2]))


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, body):
        data = json.dumps(body).encode()
        self.send_response(code)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        nrp = parse_qs(urlparse(self.path).query).get('sellerNrp', [''])[0]
        self.reply(200, [o for o in orders if o['sellerNrp'] == nrp])

    def do_PUT(self):
        m = re.fullmatch(r'/orders/(\d+)/status', self.path)
        order = next((o for o in orders if m and o['id'] == int(m[1])), None)
        if order is None:
            return self.reply(404, {'error': 'unknown order'})
        body = json.loads(self.rfile.read(int(self.headers['Content-Length'])))
        order.update(status=body['status'], resi=body['resi'])
        self.reply(200, order)


server = ThreadingHTTPServer(('localhost', int(sys.argv[1])), Handler)
print(server.server_port, flush=True)
server.serve_forever()
