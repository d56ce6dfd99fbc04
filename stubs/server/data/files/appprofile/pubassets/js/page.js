// Page script of the stand-in pages: the functions the reader's native side calls.
var brarolorImagesZip = {
  load: function (a, b) {
    var names = b === undefined ? [a] : String(b).split(';');
    var imgs = document.getElementsByTagName('img');
    for (var i = 0; i < imgs.length; i++)
      if (names.indexOf(imgs[i].getAttribute('data-src')) >= 0) imgs[i].src = imgs[i].getAttribute('data-src');
  },
  endLoadsImages: function () {}
};
var changeFontSize = { init: function (n) { document.body.style.fontSize = (100 + 10 * n) + '%'; } };
function mediaSrc(name) {}
function pageReady() {
  if (!window.androidObj) return;
  androidObj.pageLoadFinished();
  var names = [], imgs = document.getElementsByTagName('img');
  for (var i = 0; i < imgs.length; i++) names.push(imgs[i].getAttribute('data-src'));
  androidObj.downloadImages(names);
}
