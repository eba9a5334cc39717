#!/usr/bin/env python3
"""Fetch one file of a package served by the npm registry into an assets folder.

Usage: npm_asset.py PACKAGE@VERSION FILE OUT_DIR. `npm pack` downloads the package's tarball
(npm's cache keeps it), FILE is taken from it into OUT_DIR; a file already there is kept.
"""
import os
import subprocess
import sys
import tarfile
import tempfile


def main():
    spec, name, out = sys.argv[1], sys.argv[2], sys.argv[3]
    target = os.path.join(out, os.path.basename(name))
    if os.path.isfile(target):
        return
    os.makedirs(out, exist_ok=True)
    with tempfile.TemporaryDirectory() as tmp:
        tgz = subprocess.run(["npm", "pack", spec, "--silent", "--pack-destination", tmp],
                             check=True, capture_output=True, text=True).stdout.strip().splitlines()[-1]
        with tarfile.open(os.path.join(tmp, tgz)) as tar:
            data = tar.extractfile("package/" + name).read()
    with open(target + ".part", "wb") as f:
        f.write(data)
    os.replace(target + ".part", target)
    print("[npm_asset] %s from %s" % (target, spec))


if __name__ == "__main__":
    main()
