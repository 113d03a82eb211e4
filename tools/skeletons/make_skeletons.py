#!/usr/bin/env python3
"""Writes the placeholder skeletons described in skeletons.json.

For each skeleton: <name>.skel (Spine 3.8 binary skeleton data, as spine-libgdx 3.8's
SkeletonBinary reads it), <name>.atlas (libGDX texture atlas text) and <name>.png (the atlas page:
one solid region in the skeleton's colour). Run from the project root:

    python3 tools/skeletons/make_skeletons.py
"""

import json
import os
import struct
import zlib

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(os.path.dirname(HERE))

SPINE_VERSION = "3.8.99"
PAGE_SIZE = 32
REGION_NAME = "body"

BONE_ROTATE = 0
BONE_TRANSLATE = 1
BONE_SCALE = 2
CURVE_LINEAR = 0
ATTACHMENT_REGION = 0
NO_DARK_COLOUR = 0xFFFFFFFF


class SkeletonWriter:
    """The value encodings of the Spine binary format."""

    def __init__(self, strings):
        self.out = bytearray()
        self.strings = strings

    def varint(self, value):
        value &= 0xFFFFFFFF
        while True:
            byte = value & 0x7F
            value >>= 7
            if value:
                self.out.append(byte | 0x80)
            else:
                self.out.append(byte)
                return

    def signed_varint(self, value):
        self.varint((value << 1) ^ (value >> 31))

    def int32(self, value):
        self.out += struct.pack(">I", value & 0xFFFFFFFF)

    def float(self, value):
        self.out += struct.pack(">f", value)

    def boolean(self, value):
        self.out.append(1 if value else 0)

    def byte(self, value):
        self.out.append(value)

    def string(self, value):
        """Null is 0, otherwise the UTF-8 length plus one, then the bytes."""
        if value is None:
            self.varint(0)
            return
        data = value.encode("utf-8")
        self.varint(len(data) + 1)
        self.out += data

    def string_ref(self, value):
        """Index into the string table plus one; 0 is null."""
        self.varint(0 if value is None else self.strings.index(value) + 1)


def rgba(hex_colour):
    return int(hex_colour, 16)


def write_skel(kind):
    bones = [{"name": "root"}] + kind["bones"]
    bone_index = {bone["name"]: i for i, bone in enumerate(bones)}
    slots = kind["slots"]
    events = kind["events"]

    strings = []
    for name in [slot["name"] for slot in slots] + [REGION_NAME] + events:
        if name not in strings:
            strings.append(name)

    w = SkeletonWriter(strings)
    width, height = kind["size"]
    w.string("")  # no hash
    w.string(SPINE_VERSION)
    w.float(-width / 2)  # x, y, width, height of the setup pose bounds
    w.float(0)
    w.float(width)
    w.float(height)
    w.boolean(False)  # no nonessential data

    w.varint(len(strings))
    for value in strings:
        w.string(value)

    w.varint(len(bones))
    for i, bone in enumerate(bones):
        w.string(bone["name"])
        if i > 0:
            w.varint(bone_index[bone["parent"]])
        w.float(0)  # rotation
        w.float(bone.get("x", 0))
        w.float(bone.get("y", 0))
        w.float(1)  # scaleX, scaleY
        w.float(1)
        w.float(0)  # shearX, shearY
        w.float(0)
        w.float(0)  # length
        w.varint(0)  # transform mode: normal
        w.boolean(False)  # not skin-specific

    w.varint(len(slots))
    for slot in slots:
        w.string(slot["name"])
        w.varint(bone_index[slot["bone"]])
        w.int32(rgba("ffffffff"))
        w.int32(NO_DARK_COLOUR)
        w.string_ref(slot["name"])  # setup attachment: the slot's own region attachment
        w.varint(0)  # blend mode: normal

    w.varint(0)  # IK constraints
    w.varint(0)  # transform constraints
    w.varint(0)  # path constraints

    w.varint(len(slots))  # default skin: one region attachment per slot
    for i, slot in enumerate(slots):
        w.varint(i)
        w.varint(1)
        w.string_ref(slot["name"])
        w.string_ref(None)  # attachment name = skin key
        w.byte(ATTACHMENT_REGION)
        w.string_ref(REGION_NAME)
        w.float(0)  # rotation, x, y, scaleX, scaleY
        w.float(0)
        w.float(0)
        w.float(1)
        w.float(1)
        w.float(slot["width"])
        w.float(slot["height"])
        w.int32(rgba(slot["tint"]))
    w.varint(0)  # other skins

    w.varint(len(events))
    for event in events:
        w.string_ref(event)
        w.signed_varint(0)  # int, float, string, audio path
        w.float(0)
        w.string(None)
        w.string(None)

    w.varint(len(kind["animations"]))
    for animation in kind["animations"]:
        w.string(animation["name"])
        write_animation(w, animation, bone_index, events)
    return bytes(w.out)


def write_animation(w, animation, bone_index, events):
    w.varint(0)  # slot timelines
    timelines = [(BONE_ROTATE, animation.get("rotate")),
                 (BONE_TRANSLATE, animation.get("translate")),
                 (BONE_SCALE, animation.get("scale"))]
    timelines = [(kind, frames) for kind, frames in timelines if frames]
    w.varint(1 if timelines else 0)
    if timelines:
        w.varint(bone_index[animation["bone"]])
        w.varint(len(timelines))
        for kind, frames in timelines:
            w.byte(kind)
            w.varint(len(frames))
            for i, frame in enumerate(frames):
                for value in frame:
                    w.float(value)
                if i < len(frames) - 1:
                    w.byte(CURVE_LINEAR)
    for _ in range(5):  # IK, transform, path, deform and draw order timelines
        w.varint(0)
    keys = animation.get("events", [])
    w.varint(len(keys))
    for time, name in keys:
        w.float(time)
        w.varint(events.index(name))
        w.signed_varint(0)  # int, float, no string of its own
        w.float(0)
        w.boolean(False)


def write_png(path, hex_colour):
    red, green, blue = (int(hex_colour[i:i + 2], 16) for i in (0, 2, 4))
    row = b"\x00" + bytes([red, green, blue, 255]) * PAGE_SIZE
    raw = row * PAGE_SIZE

    def chunk(kind, data):
        body = kind + data
        return struct.pack(">I", len(data)) + body + struct.pack(">I", zlib.crc32(body) & 0xFFFFFFFF)

    header = struct.pack(">IIBBBBB", PAGE_SIZE, PAGE_SIZE, 8, 6, 0, 0, 0)
    with open(path, "wb") as file:
        file.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", header)
                   + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))


def write_atlas(path, page):
    lines = ["", page,
             "size: %d,%d" % (PAGE_SIZE, PAGE_SIZE),
             "format: RGBA8888",
             "filter: Linear,Linear",
             "repeat: none",
             REGION_NAME,
             "  rotate: false",
             "  xy: 0, 0",
             "  size: %d, %d" % (PAGE_SIZE, PAGE_SIZE),
             "  orig: %d, %d" % (PAGE_SIZE, PAGE_SIZE),
             "  offset: 0, 0",
             "  index: -1", ""]
    with open(path, "w") as file:
        file.write("\n".join(lines))


def main():
    with open(os.path.join(HERE, "skeletons.json")) as file:
        description = json.load(file)
    output = os.path.join(ROOT, description["output"])
    os.makedirs(output, exist_ok=True)
    for name, skeleton in sorted(description["skeletons"].items()):
        kind = description["kinds"][skeleton["kind"]]
        with open(os.path.join(output, name + ".skel"), "wb") as file:
            file.write(write_skel(kind))
        write_atlas(os.path.join(output, name + ".atlas"), name + ".png")
        write_png(os.path.join(output, name + ".png"), skeleton["colour"])
        print("wrote", os.path.join(description["output"], name) + ".skel/.atlas/.png")


if __name__ == "__main__":
    main()
