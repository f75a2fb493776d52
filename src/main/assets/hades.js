// The bridge answers every call through hdCallback(callbackId, code, data):
// code 1 success, 0 error ({errmsg}), 2 cancel. One id may be answered many times.
function hdCallback(id, code, data) {
    var line = document.createElement('div');
    line.textContent = id + ' ' + ['error', 'success', 'cancel'][code] + ' ' + JSON.stringify(data);
    document.getElementById('replies').appendChild(line);
}
var lastId = 0;
// The parameters are passed as written (nothing is URL-decoded): single quotes, no blanks.
function callBridge(plugin, action, parameters) {
    lastId++;
    location.href = 'hades://bridge.' + plugin + '/' + action + '?jsonParameters=' + parameters
            + '&callbackid=' + lastId;
}
