#!/usr/bin/env python3
"""Writes the game's missing resources into src/main/resources: every image the code loads, as a
blank placeholder (one flat colour, sized as the code draws it), and songs s0..s11 as short
silent MIDI files. Run from the project root."""
import os, struct, zlib, hashlib

OUT = 'src/main/resources'
FULL = (240, 320)
SIZES = {
    # screens and backgrounds
    'menu': FULL, 'dh_08': FULL, 'dh_09': FULL, 'dh_03': FULL, 'fantasy': FULL, 'sea': FULL,
    'interstellar': FULL, 'future': FULL, 'rock': FULL, 'splash': FULL, 'hz_bg': FULL, 'exit': FULL,
    'last': FULL, 'creatRole': FULL, 'interface': FULL, 'warn': FULL, 'd_bg': FULL, 'z_bg': (128, 128),
    'dh_01': (240, 400), 'dh_02': (240, 100), 'd_soundAsk': (240, 60), 'z_soundAsk': (128, 40),
    # menus: bars (two shop columns fit in 240), arrows (three 42-px frames), labels
    'kuang': (114, 30), 'kuang1': (114, 30), 'anniu': (126, 54), 'wutai': (100, 75),
    'pingjiazi': (120, 120), 'jiantou': (16, 17), 'h_arrow': (16, 17), 'pan': (148, 37),
    'h_z': (160, 120), 'h_kuang': (120, 30), 'h_kuang1': (120, 30), 's_kuang': (40, 240),
    's_kuang1': (40, 240), 'h_jiesuo': (60, 60), 'suo': (20, 20), 'jiesuo': (20, 20), 'zc': (100, 24),
    'more': (240, 120), 'menuworld': (63, 144), 'loading': (240, 40),
    # the game: ten 13-px digits, rating rows of 18 px, five 18-px lanes, four flash frames
    'number': (130, 23), 'number1': (130, 23), 'money': (100, 10), 'right': (78, 72), 'kuai': (90, 11),
    'shanguang': (72, 20), 'xue': (4, 148), 'shibai': (160, 40), 'level': (120, 30),
    'pingjia1': (240, 100), 'pingjia': (240, 200), 'jx_arrow': (16, 16), 'jx_kuang': (100, 30),
    'tiao-4': (60, 12), 'tiao4_ring': (24, 10), 'guang': (240, 282), 'cool2': (60, 20), 'score': (60, 20),
    'center': (84, 84), 'hand': (30, 30), 'dialog0': (240, 80), 'gameLogo': (120, 60),
}
NAMES = set(SIZES) | {'1', '5', '6', '13', 'logo2', 'logo4', 'logo51', 'logo52'}
NAMES |= {'%d' % i for i in range(13)} | {'key%d' % i for i in range(10)} | {'s%d' % i for i in range(10)}
NAMES |= {'logo%d' % i for i in range(6)} | {'showbg%d' % i for i in range(2)} | {'center%d' % i for i in range(3)}
for k in ('p', 'head', 'r', 'player', 'heada'):
    NAMES |= {'%s%d' % (k, i) for i in range(8)}
NAMES |= {'guang0', 'guang1', 'guangg0', 'guangg1', 'guangmang0', 'guangmang1'}
NAMES |= {'dh_0%d' % i for i in range(1, 10)} | {'dh_0%d' % i for i in range(10, 14)}
NAMES |= {'h_3%d' % i for i in range(4)} | {'maptext%d' % i for i in range(3)}
NAMES |= {'shopping%d' % i for i in range(5)} | {'shop%d' % i for i in range(8)}
PREFIX = [('s', FULL), ('key', (40, 20)), ('dh_0', (120, 200)), ('showbg', (100, 140)), ('player', (100, 130)),
          ('heada', (100, 130)), ('head', (40, 40)), ('p', (60, 80)), ('r', (60, 60)), ('guangmang', (40, 40)),
          ('guangg', (240, 20)), ('guang', (240, 20)), ('center', (37, 37)), ('h_3', (40, 40)), ('maptext', (100, 20)),
          ('shopping', (36, 36)), ('shop', (100, 24)), ('logo', (40, 40))]


def size(name):
    if name in SIZES:
        return SIZES[name]
    if name.isdigit():
        return (100, 20)
    for p, s in PREFIX:
        if name.startswith(p) and name[len(p):].isdigit():
            return s
    raise KeyError(name)


def png(w, h, rgb):
    row = b'\0' + bytes(rgb) * w
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(row * h, 9)) + chunk(b'IEND', b''))


def midi():
    # One track: a tempo of 500000 us per quarter, then the end two seconds (4 quarters) later.
    track = b'\x00\xff\x51\x03\x07\xa1\x20' + b'\x83\x60\xff\x2f\x00'
    return b'MThd' + struct.pack('>IHHH', 6, 0, 1, 120) + b'MTrk' + struct.pack('>I', len(track)) + track


os.makedirs(OUT, exist_ok=True)
for name in sorted(NAMES):
    w, h = size(name)
    rgb = hashlib.md5(name.encode()).digest()[:3]
    with open(os.path.join(OUT, name + '.png'), 'wb') as f:
        f.write(png(w, h, rgb))
for i in range(12):
    with open(os.path.join(OUT, 's%d.mid' % i), 'wb') as f:
        f.write(midi())
