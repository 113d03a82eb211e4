#!/usr/bin/env python3
"""Makes the placeholder UI packages, their art and sounds, and the font, from the readable
descriptions beside it: packages/<name>.txt and palette.txt (their format: README.md here; the
package file format: docs/fui-format.md). Python 3 standard library only. Run by hand:

    python3 tools/ui/make_ui.py

Writes, under src/main/assets/res/: <package>.fui, <package>_atlas0.png, sound/<package>/*.wav and
ALSSchlangesans-Black.otf. The output is committed; rerun after editing a description.
"""
import json
import math
import os
import random
import re
import shutil
import struct
import sys
import wave
import zlib

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(os.path.dirname(HERE))
OUT = os.path.join(ROOT, "src", "main", "assets", "res")
FONT_SOURCE = "/usr/share/fonts/truetype/dejavu/DejaVuSansMono-Bold.ttf"
FONT_TARGET = "ALSSchlangesans-Black.otf"

# ObjectType ordinals (src/main/java/com/ui/ObjectType.java)
IMAGE, TEXT, COMPONENT, LIST, BUTTON, PROGRESS_BAR = 0, 6, 9, 10, 12, 14

SHAPES = ("rect", "round", "circle", "ring", "diamond", "tri", "pentagon")
SHAPE_SPRITE = 128
LIGHT_FILLS = ("yellow", "white", "ground", "sky")


class DescriptionError(Exception):
    pass


# ---------------------------------------------------------------------------------------------
# descriptions


def read_palette():
    palette = {}
    with open(os.path.join(HERE, "palette.txt"), encoding="utf-8") as f:
        for line in f:
            parts = line.split()
            if parts and not parts[0].startswith("#"):
                palette[parts[0]] = parts[1]
    return palette


PALETTE = read_palette()


def rgba(color, alpha=1.0):
    """A colour name or #rrggbb as an int 0xRRGGBBAA."""
    text = PALETTE.get(color, color)
    if not re.fullmatch(r"#[0-9a-fA-F]{6}", text):
        raise DescriptionError("unknown colour " + color)
    return (int(text[1:], 16) << 8) | int(round(alpha * 255))


def darker(color):
    value = rgba(color)
    r, g, b = (value >> 24) & 255, (value >> 16) & 255, (value >> 8) & 255
    return "#%02x%02x%02x" % (r * 6 // 10, g * 6 // 10, b * 6 // 10)


FLAGS = ("notitle",)
TOKEN = re.compile(r'\s*(?:([\w-]+)=)?("(?:[^"\\]|\\.)*"|\S+)')


def tokenize(text):
    """Whitespace-separated words; key=value pairs; a quoted word is a JSON string."""
    words, pairs = [], {}
    position = 0
    text = text.rstrip()
    while position < len(text):
        match = TOKEN.match(text, position)
        key, value = match.group(1), match.group(2)
        if value.startswith('"'):
            value = json.loads(value)
        if key is None and value in FLAGS:
            pairs[value] = "true"
        elif key is None:
            words.append(value)
        else:
            pairs[key] = value
        position = match.end()
    return words, pairs


class Line:
    def __init__(self, number, indent, words, pairs):
        self.number, self.indent, self.words, self.pairs = number, indent, words, pairs
        self.body = []


def read_lines(path):
    """The statements of a description file as a tree by indentation."""
    with open(path, encoding="utf-8") as f:
        raw = f.read().split("\n")
    roots, stack = [], []
    index = 0
    while index < len(raw):
        text = raw[index]
        index += 1
        if not text.strip() or text.strip().startswith("#"):
            continue
        indent = len(text) - len(text.lstrip(" "))
        words, pairs = tokenize(text)
        line = Line(index, indent, words, pairs)
        while stack and stack[-1].indent >= indent:
            stack.pop()
        (stack[-1].body if stack else roots).append(line)
        stack.append(line)
    return roots


def expand_for(line):
    """component ... for=N:1..5 -> one copy per number, {N} replaced in every word and value."""
    if "for" not in line.pairs:
        return [line]
    variable, span = line.pairs["for"].split(":")
    first, last = (int(n) for n in span.split(".."))
    copies = []
    for number in range(first, last + 1):
        copies.append(substitute(line, "{" + variable + "}", str(number)))
    return copies


def substitute(line, placeholder, value):
    copy = Line(line.number, line.indent,
                [w.replace(placeholder, value) for w in line.words],
                {k: v.replace(placeholder, value) for k, v in line.pairs.items() if k != "for"})
    copy.body = [substitute(child, placeholder, value) for child in line.body]
    return copy


def position(text):
    x, y = text.split(",")
    return int(x), int(y)


def size(text):
    w, h = text.split("x")
    return int(w), int(h)


def area(text):
    """x,y,wxh"""
    x, y, rest = text.split(",")
    w, h = size(rest)
    return int(x), int(y), w, h


# ---------------------------------------------------------------------------------------------
# package model


class Child:
    def __init__(self, object_type, name, x, y, w, h):
        self.object_type, self.name = object_type, name
        self.x, self.y, self.w, self.h = x, y, w, h
        self.src = None
        self.visible = True
        self.node_type = None
        self.show = None            # (controller, [pages]) display gear
        self.record = None          # type record: a list of (kind, value)


class Component:
    def __init__(self, name, w, h, object_type=COMPONENT):
        self.name, self.w, self.h, self.object_type = name, w, h, object_type
        self.controllers = []       # [name, [pages], selected]
        self.children = []
        self.transitions = []       # (name, preset, auto)
        self.pivot = None
        self.button_mode = 0


class ImageItem:
    def __init__(self, name, shape, color, w, h, sprite_w, sprite_h):
        self.name, self.shape, self.color = name, shape, color
        self.w, self.h, self.sprite_w, self.sprite_h = w, h, sprite_w, sprite_h
        self.rect = None


class SoundItem:
    def __init__(self, name, hertz, millis, to_hertz, wave_kind, item_id):
        self.name, self.hertz, self.millis = name, hertz, millis
        self.to_hertz, self.wave_kind, self.item_id = to_hertz, wave_kind, item_id


class Package:
    def __init__(self, name, package_id):
        self.name, self.id = name, package_id
        self.images = {}
        self.sounds = []
        self.components = {}
        self.order = []             # component names, each after the components it uses

    def shape(self, shape):
        """The white sprite of a shape, tinted by the children that use it."""
        if shape not in SHAPES:
            raise DescriptionError("unknown shape " + shape)
        name = "_shape/" + shape
        if name not in self.images:
            self.images[name] = ImageItem(name, shape, "white", SHAPE_SPRITE, SHAPE_SPRITE,
                                          SHAPE_SPRITE, SHAPE_SPRITE)
        return name

    def add_component(self, component):
        existing = self.components.get(component.name)
        if existing is None:
            self.components[component.name] = component
            self.order.append(component.name)
            return component
        merge(existing, component)
        return existing


def merge(target, other):
    """Two descriptions of one item: the union of their controllers, pages and named children."""
    target.w, target.h = max(target.w, other.w), max(target.h, other.h)
    for name, pages, selected in other.controllers:
        mine = next((c for c in target.controllers if c[0] == name), None)
        if mine is None:
            target.controllers.append([name, pages, selected])
        else:
            mine[1].extend(p for p in pages if p not in mine[1])
    names = {c.name for c in target.children if c.name}
    target.children.extend(c for c in other.children if c.name and c.name not in names)
    known = {t[0] for t in target.transitions}
    target.transitions.extend(t for t in other.transitions if t[0] not in known)


# ---------------------------------------------------------------------------------------------
# building components from statements

COMPONENT_KEYS = {"kind", "fill", "shape", "alpha", "downfill", "notitle", "mode", "pivot", "icon",
                  "size", "color", "for"}
CHILD_KEYS = {"src", "fill", "shape", "alpha", "downfill", "notitle", "mode", "icon", "size",
              "color", "align", "nodetype", "show", "visible", "stretch", "value"}


def text_color(fill, explicit):
    if explicit:
        return rgba(explicit)
    return rgba("black") if fill in LIGHT_FILLS else rgba("white")


def font_size(pairs, h, cap=48):
    return int(pairs["size"]) if "size" in pairs else max(16, min(cap, int(h * 0.45)))


def image_child(package, name, x, y, w, h, fill, shape="rect", alpha=1.0, src=None, stretch=0):
    child = Child(IMAGE, name, x, y, w, h)
    if src is not None:
        child.src = src
        tint = rgba("white", alpha)
    else:
        child.src = package.shape(shape)
        tint = rgba(fill, alpha)
    child.record = [("bool", True), ("int", tint), ("u8", 0), ("u8", stretch), ("int", 0)]
    return child


def text_child(name, x, y, w, h, text, size_px, color, align=1):
    child = Child(TEXT, name, x, y, w, h)
    child.record = [("string", text), ("string", None), ("int", size_px), ("int", color),
                    ("u8", align)]
    return child


ALIGN = {"left": 0, "center": 1, "right": 2}
KIND_TYPES = {"component": COMPONENT, "comp": COMPONENT, "label": COMPONENT, "button": BUTTON,
              "progress": PROGRESS_BAR}


def new_component(package, name, w, h, kind, pairs):
    """A component item of a kind, with the parts every item of that kind has."""
    component = Component(name, w, h, KIND_TYPES[kind])
    fill = pairs.get("fill")
    shape = pairs.get("shape", "round" if kind in ("button", "label") else "rect")
    alpha = float(pairs.get("alpha", "1"))
    if kind == "button":
        component.button_mode = 1 if pairs.get("mode") == "check" else 0
        component.controllers.append(["button", ["up", "down"], 0])
        up = fill or "blue"
        down = pairs.get("downfill") or darker(up)
        component.children.append(image_child(package, None, 0, 0, w, h, up, shape, alpha))
        component.children[-1].show = ("button", ["up"])
        component.children.append(image_child(package, None, 0, 0, w, h, down, shape, alpha))
        component.children[-1].show = ("button", ["down"])
    elif kind == "progress":
        component.children.append(image_child(package, None, 0, 0, w, h, "dark", "rect"))
        component.children.append(image_child(package, "bar", 0, 0, w, h, fill or "green"))
    elif fill:
        component.children.append(image_child(package, None, 0, 0, w, h, fill, shape, alpha))
    return component


def finish_component(component, kind, pairs, title_text=""):
    """Icon and title come last, so they are drawn over the fills."""
    if kind not in ("button", "label") or "notitle" in pairs:
        return
    w, h = component.w, component.h
    left = 0
    if "icon" in pairs:
        side = h - 16
        icon = Child(IMAGE, "icon", 10, 8, side, side)
        icon.src = pairs["icon"]
        icon.record = [("bool", True), ("int", rgba("white")), ("u8", 0), ("u8", 0), ("int", 0)]
        component.children.append(icon)
        left = side + 10
    component.children.append(text_child("title", left, 0, w - left, h, title_text,
                                         font_size(pairs, h), text_color(pairs.get("fill"),
                                                                         pairs.get("color"))))


def apply_body(package, component, body, owner):
    """Statements inside a component: controllers, transitions, page fills and texts, children."""
    for line in body:
        keyword = line.words[0]
        if keyword == "controller":
            pages = line.words[2:]
            selected = pages.index(line.pairs["select"]) if "select" in line.pairs else 0
            component.controllers.append([line.words[1], pages, selected])
        elif keyword == "transition":
            component.transitions.append((line.words[1], line.words[2] if len(line.words) > 2 else "pulse",
                                          "auto" in line.words[3:]))
        elif keyword == "pagefill":
            controller = line.words[1]
            x, y, w, h = area(line.pairs["at"]) if "at" in line.pairs else (0, 0, component.w, component.h)
            for page, color in line.pairs.items():
                if page in ("at", "shape", "alpha"):
                    continue
                child = image_child(package, None, x, y, w, h, color, line.pairs.get("shape", "rect"),
                                    float(line.pairs.get("alpha", "1")))
                child.show = (controller, [page])
                component.children.append(child)
        elif keyword == "pagetext":
            controller = line.words[1]
            x, y, w, h = area(line.pairs["at"]) if "at" in line.pairs else (0, 0, component.w, component.h)
            for page, text in line.pairs.items():
                if page in ("at", "size", "color"):
                    continue
                child = text_child(None, x, y, w, h, text, font_size(line.pairs, h),
                                   text_color(None, line.pairs.get("color")))
                child.show = (controller, [page])
                component.children.append(child)
        else:
            component.children.append(build_child(package, line, owner))


def build_child(package, line, owner):
    kind = line.words[0]
    if kind not in ("image", "text", "label", "button", "progress", "list", "comp"):
        raise DescriptionError("line %d: unknown statement %s" % (line.number, kind))
    unknown = set(line.pairs) - CHILD_KEYS
    if unknown:
        raise DescriptionError("line %d: unknown keys %s" % (line.number, sorted(unknown)))
    name = None if line.words[1] == "-" else line.words[1]
    x, y = position(line.words[2])
    w, h = size(line.words[3])
    text = line.words[4] if len(line.words) > 4 else None
    pairs = line.pairs
    alpha = float(pairs.get("alpha", "1"))
    if kind == "image":
        child = image_child(package, name, x, y, w, h, pairs.get("fill", "white"),
                            pairs.get("shape", "rect"), alpha, pairs.get("src"),
                            1 if pairs.get("stretch") == "horizontal" else 0)
    elif kind == "text":
        child = text_child(name, x, y, w, h, text or "", font_size(pairs, h),
                           text_color(None, pairs.get("color")), ALIGN[pairs.get("align", "center")])
    elif kind == "list":
        child = Child(LIST, name, x, y, w, h)
        items = []
        for item in line.body:
            if item.words[0] != "item":
                raise DescriptionError("line %d: a list holds only items" % item.number)
            items.append((item.words[1], item.pairs.get("name"), item.pairs.get("nodetype")))
        child.record = [("u16", len(items))]
        for src, item_name, node_type in items:
            child.record += [("string", src), ("string", item_name), ("string", node_type)]
    else:
        child = Child(KIND_TYPES[kind], name, x, y, w, h)
        if "src" in pairs:
            if line.body:
                raise DescriptionError("line %d: src= and a body" % line.number)
            child.src = pairs["src"]
        elif line.body or kind in ("label", "progress") or (kind == "comp" and "fill" in pairs):
            item_name = "_/%s/%s" % (owner, name or "_%d" % line.number)
            component = new_component(package, item_name, w, h, kind, pairs)
            apply_body(package, component, line.body, item_name)
            finish_component(component, kind, pairs, text or "")
            package.add_component(component)
            child.src = item_name
        elif kind == "button":
            child.src = shared_button(package, w, h, pairs)
        if kind == "button":
            child.record = [("string", text), ("string", None), ("int", 0), ("short", -1),
                            ("short", -1), ("bool", False)]
        elif kind == "progress":
            child.record = [("float", float(pairs.get("value", "0")))]
    child.node_type = pairs.get("nodetype")
    child.visible = pairs.get("visible", "true") != "false"
    if "show" in pairs:
        controller, pages = pairs["show"].split(":")
        child.show = (controller, pages.split("|"))
    return child


def shared_button(package, w, h, pairs):
    """Plain buttons of one look share one item; the title is the child's (ButtonState)."""
    keys = ("fill", "downfill", "shape", "size", "color", "notitle", "mode", "icon", "alpha")
    signature = ",".join("%s=%s" % (k, pairs[k]) for k in keys if k in pairs)
    name = "_button/%dx%d/%s" % (w, h, signature)
    if name not in package.components:
        component = new_component(package, name, w, h, "button", pairs)
        finish_component(component, "button", pairs)
        package.add_component(component)
    return name


def build_package(path):
    package = None
    for top in read_lines(path):
        for line in expand_for(top):
            keyword = line.words[0]
            if keyword == "package":
                package = Package(line.words[1], line.pairs.get("id", line.words[1]))
            elif package is None:
                raise DescriptionError("%s: first statement must be package" % path)
            elif keyword == "image":
                name, shape, color = line.words[1], line.words[2], line.words[3]
                w, h = size(line.words[4])
                sw, sh = size(line.pairs["png"]) if "png" in line.pairs else (min(w, 64), min(h, 64))
                package.images[name] = ImageItem(name, shape, color, w, h, sw, sh)
            elif keyword == "sound":
                package.sounds.append(SoundItem(line.words[1], float(line.words[2]),
                                                int(line.words[3]),
                                                float(line.pairs.get("to", line.words[2])),
                                                line.pairs.get("wave", "sine"), line.pairs.get("id")))
            elif keyword == "component":
                unknown = set(line.pairs) - COMPONENT_KEYS
                if unknown:
                    raise DescriptionError("line %d: unknown keys %s" % (line.number, sorted(unknown)))
                name = line.words[1]
                w, h = size(line.words[2])
                kind = line.pairs.get("kind", "component")
                component = new_component(package, name, w, h, kind, line.pairs)
                if "pivot" in line.pairs:
                    values = line.pairs["pivot"].split(",")
                    component.pivot = (float(values[0]), float(values[1]), values[2:] == ["anchor"])
                apply_body(package, component, line.body, name)
                finish_component(component, kind, line.pairs)
                package.add_component(component)
            else:
                raise DescriptionError("line %d: unknown statement %s" % (line.number, keyword))
    check(package)
    return package


def check(package):
    """Every src names an item of the package; every gear names a controller and its pages."""
    for component in package.components.values():
        controllers = {c[0]: c[1] for c in component.controllers}
        for child in component.children:
            if child.src is not None and child.src not in package.images \
                    and child.src not in package.components:
                raise DescriptionError("%s: %s: no item %s" % (package.name, component.name, child.src))
            if child.show:
                controller, pages = child.show
                if controller not in controllers or any(p not in controllers[controller] for p in pages):
                    raise DescriptionError("%s: %s: no page %s" % (package.name, component.name, child.show))
            for src in list_items(child):
                if src not in package.components:
                    raise DescriptionError("%s: no list item %s" % (package.name, src))


def list_items(child):
    """The src of each item of a list child, from its record (u16 count, then src, name, nodetype)."""
    if child.object_type != LIST:
        return []
    return [child.record[i][1] for i in range(1, len(child.record), 3)]


def component_order(package):
    """Components sorted so an item comes before the components that use it."""
    done, order = set(), []

    def visit(name):
        if name in done or name not in package.components:
            return
        done.add(name)
        component = package.components[name]
        for child in component.children:
            if child.src:
                visit(child.src)
            for src in list_items(child):
                visit(src)
        order.append(component)

    for name in package.order:
        visit(name)
    return order


# ---------------------------------------------------------------------------------------------
# images


def coverage(shape, x, y, w, h):
    """How much of pixel (x, y) the shape covers, 4x4 samples."""
    inside = 0
    for sy in range(4):
        for sx in range(4):
            px = (x + (sx + 0.5) / 4) / w * 2 - 1
            py = (y + (sy + 0.5) / 4) / h * 2 - 1
            inside += in_shape(shape, px, py)
    return inside / 16.0


PENTAGON = [(math.cos(math.radians(-90 + 72 * i)), math.sin(math.radians(-90 + 72 * i))) for i in range(5)]


def in_shape(shape, px, py):
    """px, py in -1..1."""
    if shape == "rect":
        return 1
    if shape == "round":
        r = 0.25
        dx, dy = max(abs(px) - (1 - r), 0), max(abs(py) - (1 - r), 0)
        return 1 if dx * dx + dy * dy <= r * r else 0
    if shape == "circle":
        return 1 if px * px + py * py <= 1 else 0
    if shape == "ring":
        d = px * px + py * py
        return 1 if 0.72 <= d <= 1 else 0
    if shape == "diamond":
        return 1 if abs(px) + abs(py) <= 1 else 0
    if shape == "tri":
        # pointing down: full width at the top, the tip at the bottom
        return 1 if abs(px) <= (1 - py) / 2 else 0
    if shape == "pentagon":
        for i in range(5):
            ax, ay = PENTAGON[i]
            bx, by = PENTAGON[(i + 1) % 5]
            if (bx - ax) * (py - ay) - (by - ay) * (px - ax) < 0:
                return 0
        return 1
    raise DescriptionError("unknown shape " + shape)


SPRITES = {}


def sprite_pixels(image):
    key = (image.shape, image.color, image.sprite_w, image.sprite_h)
    if key not in SPRITES:
        SPRITES[key] = draw_sprite(image)
    return SPRITES[key]


def draw_sprite(image):
    color = rgba(image.color)
    r, g, b = (color >> 24) & 255, (color >> 16) & 255, (color >> 8) & 255
    w, h = image.sprite_w, image.sprite_h
    pixels = []
    for y in range(h):
        row = []
        for x in range(w):
            a = coverage(image.shape, x, y, w, h)
            row.append((r, g, b, int(round(a * 255))))
        pixels.append(row)
    return pixels


PAD = 2


def build_atlas(package):
    """All images of a package on one page, each with its edge pixels repeated PAD times round it."""
    images = sorted(package.images.values(), key=lambda i: (-i.sprite_h, i.name))
    width = 512
    x = y = shelf = 0
    for image in images:
        cw, ch = image.sprite_w + 2 * PAD, image.sprite_h + 2 * PAD
        if x + cw > width:
            x, y, shelf = 0, y + shelf, 0
        image.rect = (x + PAD, y + PAD, image.sprite_w, image.sprite_h)
        x += cw
        shelf = max(shelf, ch)
    height = 1
    while height < y + shelf:
        height *= 2
    page = [[(0, 0, 0, 0)] * width for _ in range(height)]
    for image in images:
        pixels = sprite_pixels(image)
        ix, iy, w, h = image.rect
        for py in range(-PAD, h + PAD):
            for px in range(-PAD, w + PAD):
                page[iy + py][ix + px] = pixels[min(max(py, 0), h - 1)][min(max(px, 0), w - 1)]
    return page


def write_png(path, page):
    height, width = len(page), len(page[0])
    raw = bytearray()
    for row in page:
        raw.append(0)
        for pixel in row:
            raw.extend(pixel)

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)

    with open(path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n")
        f.write(chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 6, 0, 0, 0)))
        f.write(chunk(b"IDAT", zlib.compress(bytes(raw), 9)))
        f.write(chunk(b"IEND", b""))


# ---------------------------------------------------------------------------------------------
# sounds

RATE = 22050


def write_wav(path, sound):
    count = RATE * sound.millis // 1000
    noise = random.Random(sound.name)
    frames = bytearray()
    phase = 0.0
    for i in range(count):
        t = i / count
        hertz = sound.hertz + (sound.to_hertz - sound.hertz) * t
        phase += 2 * math.pi * hertz / RATE
        if sound.wave_kind == "square":
            value = 1.0 if math.sin(phase) >= 0 else -1.0
        elif sound.wave_kind == "noise":
            value = noise.uniform(-1, 1) * 0.7 + math.sin(phase) * 0.3
        else:
            value = math.sin(phase)
        envelope = min(1.0, i / (RATE * 0.005)) * (1 - t) ** 1.5
        frames += struct.pack("<h", int(value * envelope * 0.5 * 32767))
    with wave.open(path, "wb") as f:
        f.setnchannels(1)
        f.setsampwidth(2)
        f.setframerate(RATE)
        f.writeframes(bytes(frames))


# ---------------------------------------------------------------------------------------------
# particle effects (com.ui.EffectEmitter loads res/effects/<name>.p, its image beside it)

PARTICLE_IMAGE = "particle.png"
# a libGDX ParticleEmitter as ParticleEmitter.save writes it (gdx 1.11.0)
PARTICLE_EFFECT = """{name}
- Delay -
active: false
- Duration - 
lowMin: {duration}
lowMax: {duration}
- Count - 
min: 0
max: 30
- Emission - 
lowMin: 0.0
lowMax: 0.0
highMin: {emission}
highMax: {emission}
relative: false
scalingCount: 1
scaling0: 1.0
timelineCount: 1
timeline0: 0.0
- Life - 
lowMin: 300.0
lowMax: 300.0
highMin: 500.0
highMax: 500.0
relative: false
scalingCount: 1
scaling0: 1.0
timelineCount: 1
timeline0: 0.0
independent: false
- Life Offset - 
active: false
independent: false
- X Offset - 
active: false
- Y Offset - 
active: false
- Spawn Shape - 
shape: point
- Spawn Width - 
lowMin: 0.0
lowMax: 0.0
highMin: 0.0
highMax: 0.0
relative: false
scalingCount: 1
scaling0: 1.0
timelineCount: 1
timeline0: 0.0
- Spawn Height - 
lowMin: 0.0
lowMax: 0.0
highMin: 0.0
highMax: 0.0
relative: false
scalingCount: 1
scaling0: 1.0
timelineCount: 1
timeline0: 0.0
- X Scale - 
lowMin: 8.0
lowMax: 8.0
highMin: 24.0
highMax: 24.0
relative: false
scalingCount: 1
scaling0: 1.0
timelineCount: 1
timeline0: 0.0
- Y Scale - 
active: false
- Velocity - 
active: true
lowMin: 0.0
lowMax: 0.0
highMin: {speed_low}
highMax: {speed_high}
relative: false
scalingCount: 1
scaling0: 1.0
timelineCount: 1
timeline0: 0.0
- Angle - 
active: true
lowMin: 0.0
lowMax: 0.0
highMin: 0.0
highMax: 360.0
relative: false
scalingCount: 1
scaling0: 1.0
timelineCount: 1
timeline0: 0.0
- Rotation - 
active: false
- Wind - 
active: false
- Gravity - 
active: false
- Tint - 
colorsCount: 3
colors0: {r}
colors1: {g}
colors2: {b}
timelineCount: 1
timeline0: 0.0
- Transparency - 
lowMin: 0.0
lowMax: 0.0
highMin: 1.0
highMax: 1.0
relative: false
scalingCount: 2
scaling0: 1.0
scaling1: 0.0
timelineCount: 2
timeline0: 0.0
timeline1: 1.0
- Options - 
attached: false
continuous: {continuous}
aligned: false
additive: true
behind: false
premultipliedAlpha: false
spriteMode: single
- Image Paths -
{image}

"""
# burst: one puff when something hits; trail: a stream that follows a flying bullet
EFFECT_KINDS = {
    "burst": dict(duration=200.0, emission=150.0, speed_low=150.0, speed_high=300.0, continuous="false"),
    "trail": dict(duration=1000.0, emission=40.0, speed_low=10.0, speed_high=40.0, continuous="true"),
}


def write_effects():
    """effects.txt: effect <name> <colour> burst|trail"""
    folder = os.path.join(OUT, "effects")
    os.makedirs(folder, exist_ok=True)
    dot = ImageItem(PARTICLE_IMAGE, "circle", "white", 16, 16, 16, 16)
    write_png(os.path.join(folder, PARTICLE_IMAGE), sprite_pixels(dot))
    count = 0
    for line in read_lines(os.path.join(HERE, "effects.txt")):
        name, color, kind = line.words[1], rgba(line.words[2]), line.words[3]
        values = dict(EFFECT_KINDS[kind], name=name, image=PARTICLE_IMAGE,
                      r=((color >> 24) & 255) / 255.0, g=((color >> 16) & 255) / 255.0,
                      b=((color >> 8) & 255) / 255.0)
        with open(os.path.join(folder, name + ".p"), "w", encoding="utf-8") as f:
            f.write(PARTICLE_EFFECT.format(**values))
        count += 1
    print("effects/       %3d particle effects" % count)


# ---------------------------------------------------------------------------------------------
# the .fui writer (docs/fui-format.md)


class Strings:
    def __init__(self):
        self.index = {}
        self.values = []

    def ref(self, value):
        if value is None:
            return 0xFFFE
        if value == "":
            return 0xFFFD
        if value not in self.index:
            self.index[value] = len(self.values)
            self.values.append(value)
        return self.index[value]


class Writer:
    def __init__(self, strings):
        self.data = bytearray()
        self.strings = strings

    def put(self, kind, value):
        if kind == "string":
            self.data += struct.pack(">H", self.strings.ref(value))
        elif kind == "bool":
            self.data += struct.pack(">B", 1 if value else 0)
        else:
            fmt = {"u8": ">B", "byte": ">b", "short": ">h", "u16": ">H", "int": ">i",
                   "float": ">f"}[kind]
            if kind == "int" and value > 0x7FFFFFFF:
                value -= 1 << 32
            self.data += struct.pack(fmt, value)
        return self

    def all(self, pairs):
        for kind, value in pairs:
            self.put(kind, value)
        return self


def with_index_table(blocks, count):
    """An index table of count entries, then the blocks (None = absent)."""
    table_size = 2 + 2 * count
    offsets, body = [], bytearray()
    for block in blocks + [None] * (count - len(blocks)):
        if block is None:
            offsets.append(0)
        else:
            offsets.append(table_size + len(body))
            body += block
    return struct.pack(">BB", count, 1) + b"".join(struct.pack(">H", o) for o in offsets) + body


TRANSITIONS = {
    # kind: 0 XY, 1 alpha, 2 scale, 3 visible; (kind, time, duration, fromA, fromB, toA, toB)
    "pulse": [(2, 0.0, 0.2, 1, 1, 1.15, 1.15), (2, 0.2, 0.2, 1.15, 1.15, 1, 1)],
    "pop": [(2, 0.0, 0.2, 0.6, 0.6, 1, 1), (1, 0.0, 0.2, 0, 0, 1, 0)],
    "rise": [(2, 0.0, 0.2, 0.6, 0.6, 1, 1), (1, 0.6, 0.4, 1, 0, 0, 0)],
    "fade": [(1, 0.0, 0.5, 1, 0, 0, 0)],
    # pulse, then hidden at 1.5 s (a toast that shows once per play)
    "toast": [(2, 0.0, 0.2, 1, 1, 1.15, 1.15), (2, 0.2, 0.2, 1.15, 1.15, 1, 1), (3, 1.5, 0, 1, 0, 0, 0)],
}


def component_record(component, strings):
    def block(pairs):
        return bytes(Writer(strings).all(pairs).data)

    b0 = [("int", component.w), ("int", component.h), ("bool", False)]
    if component.pivot:
        b0 += [("bool", True), ("float", component.pivot[0]), ("float", component.pivot[1]), ("bool", component.pivot[2])]
    else:
        b0 += [("bool", False)]
    b0 += [("bool", False), ("byte", 0), ("bool", False)]

    controllers = Writer(strings).put("short", len(component.controllers))
    for name, pages, selected in component.controllers:
        record = Writer(strings).put("string", name).put("u8", len(pages))
        for page in pages:
            record.put("string", page)
        record.put("u8", selected)
        controllers.put("short", len(record.data))
        controllers.data += record.data

    children = Writer(strings).put("u16", len(component.children))
    gears = []
    for index, child in enumerate(component.children):
        head = block([("byte", child.object_type), ("string", child.src), ("string", None),
                      ("string", child.name), ("int", child.x), ("int", child.y), ("int", child.w),
                      ("int", child.h), ("bool", child.visible), ("string", child.node_type)])
        record = with_index_table([head, block(child.record) if child.record else None], 2)
        children.put("short", len(record))
        children.data += record
        if child.show:
            gears.append((index, child.show))

    gear_block = Writer(strings).put("byte", len(gears))
    for index, (controller, pages) in gears:
        gear_block.put("u16", index).put("string", controller).put("u8", len(pages))
        for page in pages:
            gear_block.put("string", page)

    b4 = [("string", None), ("bool", False), ("short", -1)]

    transitions = Writer(strings).put("short", len(component.transitions))
    for name, preset, auto in component.transitions:
        items = TRANSITIONS[preset]
        record = Writer(strings).all([("string", name), ("bool", auto), ("int", 1), ("float", 0.0),
                                      ("u16", len(items))])
        for kind, time, duration, from_a, from_b, to_a, to_b in items:
            record.all([("u16", 0xFFFF), ("u8", kind), ("float", time), ("float", duration),
                        ("float", from_a), ("float", from_b), ("float", to_a), ("float", to_b)])
        transitions.put("short", len(record.data))
        transitions.data += record.data

    extension = None
    if component.object_type == BUTTON:
        extension = block([("byte", component.button_mode), ("string", None), ("float", 1.0),
                           ("byte", 2), ("float", 0.95)])
    elif component.object_type == PROGRESS_BAR:
        extension = block([("byte", 0), ("bool", False)])

    return with_index_table([block(b0), bytes(controllers.data), bytes(children.data),
                             bytes(gear_block.data), block(b4), bytes(transitions.data), extension], 8)


def write_package(package, atlas_file, sound_files):
    strings = Strings()
    items = Writer(strings)
    count = 0
    next_id = [0]

    def new_id(explicit=None):
        if explicit:
            return explicit
        next_id[0] += 1
        return "%s%04d" % (package.id[:2], next_id[0])

    for image in sorted(package.images.values(), key=lambda i: i.name):
        x, y, w, h = image.rect
        items.all([("u8", 0), ("string", new_id()), ("string", image.name), ("string", atlas_file),
                   ("int", image.w), ("int", image.h), ("int", x), ("int", y), ("int", w), ("int", h),
                   ("bool", False)])
        count += 1
    for sound in package.sounds:
        items.all([("u8", 2), ("string", new_id(sound.item_id)), ("string", sound.name),
                   ("string", sound_files[sound.name]), ("int", 0), ("int", 0)])
        count += 1
    for component in component_order(package):
        record = component_record(component, strings)
        items.all([("u8", 1), ("string", new_id()), ("string", component.name), ("string", None),
                   ("int", component.w), ("int", component.h), ("byte", component.object_type),
                   ("int", len(record))])
        items.data += record
        count += 1

    head = Writer(strings)
    head.put("string", package.id).put("string", package.name).put("u16", 0).put("u16", count)
    out = bytearray(b"FUI1") + struct.pack(">HH", 1, len(strings.values))
    for value in strings.values:
        encoded = value.encode("utf-8")
        out += struct.pack(">H", len(encoded)) + encoded
    out += head.data + items.data
    return bytes(out)


# ---------------------------------------------------------------------------------------------


def main():
    os.makedirs(OUT, exist_ok=True)
    ui = os.path.join(HERE, "packages")
    for file_name in sorted(os.listdir(ui)):
        if not file_name.endswith(".txt"):
            continue
        package = build_package(os.path.join(ui, file_name))
        atlas_file = None
        stale = os.path.join(OUT, "%s_atlas0.png" % package.name)
        if not package.images and os.path.exists(stale):
            os.remove(stale)
        if package.images:
            atlas_file = "res/%s_atlas0.png" % package.name
            write_png(os.path.join(ROOT, "src", "main", "assets", atlas_file), build_atlas(package))
        sound_files = {}
        if package.sounds:
            folder = os.path.join(OUT, "sound", package.name)
            os.makedirs(folder, exist_ok=True)
            for sound in package.sounds:
                base = sound.name.split("/")[-1] + ".wav"
                write_wav(os.path.join(folder, base), sound)
                sound_files[sound.name] = "res/sound/%s/%s" % (package.name, base)
        data = write_package(package, atlas_file, sound_files)
        with open(os.path.join(OUT, package.name + ".fui"), "wb") as f:
            f.write(data)
        print("%-14s %3d components, %2d images, %2d sounds, %6d bytes" % (
            package.name + ".fui", len(package.components), len(package.images), len(package.sounds), len(data)))
    write_effects()
    shutil.copyfile(FONT_SOURCE, os.path.join(OUT, FONT_TARGET))
    print("%s (a copy of %s)" % (FONT_TARGET, os.path.basename(FONT_SOURCE)))


if __name__ == "__main__":
    try:
        main()
    except DescriptionError as error:
        sys.exit("description error: %s" % error)
