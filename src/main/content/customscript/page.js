/* Page script for the content pages: a small $ with the jQuery-style calls the app injects
   (parents, find, end, addClass, show, css, unbind, trigger, offsetParent, offset, animate),
   collapsible sections, table boxes, image source by mode (appdetail.js) and saved videos (videodetail.js). */
(function () {
  function Q(els, prev) { this.els = els; this.length = els.length; this.prev = prev; }
  function each(q, f) { q.els.forEach(f); return q; }
  function collect(q, f) {
    var out = [];
    q.els.forEach(function (e) { f(e).forEach(function (x) { if (x && out.indexOf(x) < 0) out.push(x); }); });
    return new Q(out, q);
  }
  Q.prototype = {
    parents: function (s) { return collect(this, function (e) { var r = []; for (var p = e.parentElement; p; p = p.parentElement) if (p.matches(s)) r.push(p); return r; }); },
    find: function (s) { return collect(this, function (e) { return [].slice.call(e.querySelectorAll(s)); }); },
    offsetParent: function () { return collect(this, function (e) { return [e.offsetParent]; }); },
    end: function () { return this.prev || new Q([]); },
    addClass: function (c) { return each(this, function (e) { e.classList.add(c); }); },
    show: function () { return each(this, function (e) { e.style.display = 'block'; }); },
    css: function (k, v) { return each(this, function (e) { e.style.setProperty(k, v); }); },
    unbind: function () { return each(this, function (e) { e.onclick = null; }); },
    trigger: function () { return each(this, function (e) { e.click(); }); },
    offset: function () { var e = this.els[0]; return { top: e ? e.getBoundingClientRect().top + window.pageYOffset : 0 }; },
    animate: function (p) { window.scrollTo(0, p.scrollTop); return this; }
  };
  window.$ = function (s) {
    try { return new Q([].slice.call(document.querySelectorAll(s))); } catch (x) { return new Q([]); }
  };
  function all(s, f) { [].forEach.call(document.querySelectorAll(s), f); }
  document.addEventListener('DOMContentLoaded', function () {
    all('section > header', function (h) {
      h.classList.add('expanded');
      h.onclick = function () {
        var open = h.classList.toggle('expanded');
        h.parentNode.querySelector('.header-body').style.display = open ? 'block' : 'none';
      };
    });
    all('.table', function (t) { t.onclick = function () { t.classList.add('open'); }; });
    var local = typeof appDetail !== 'undefined' && appDetail === 'Full';
    all('img[data-src]', function (i) {
      var u = i.getAttribute('data-src');
      i.src = local ? u.substring(u.indexOf('~')) : u;
    });
    var saved = typeof downloadedVideos !== 'undefined' ? downloadedVideos : [];
    all('a[href^="video:"]', function (a) {
      if (saved.indexOf(decodeURIComponent(a.getAttribute('href').substring(6))) >= 0) a.classList.add('saved');
    });
  });
})();
