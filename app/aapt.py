"""Makes R (for the app and each library package whose classes read an R) and the resource apk
that Robolectric loads, with Debian's aapt from src/main/res and the libraries' unpacked res."""
import glob, os, subprocess, sys

app = os.path.dirname(os.path.abspath(__file__))
root = os.path.dirname(app)
target = os.path.join(app, 'target')
aars = os.path.join(root, 'android-libs', 'target', 'aars')
PACKAGES = ['androidx.appcompat', 'androidx.appcompat.resources', 'androidx.browser',
            'androidx.cardview', 'androidx.constraintlayout.widget', 'androidx.coordinatorlayout',
            'androidx.core',
            'androidx.drawerlayout', 'androidx.fragment', 'androidx.lifecycle.runtime',
            'androidx.lifecycle.viewmodel', 'androidx.media', 'androidx.navigation',
            'androidx.navigation.common', 'androidx.navigation.fragment', 'androidx.navigation.ui',
            'androidx.recyclerview', 'androidx.savedstate', 'androidx.transition',
            'androidx.viewpager2', 'com.bumptech.glide', 'com.caverock.androidsvg',
            'com.google.android.exoplayer2.ui', 'com.google.android.gms.ads',
            'com.google.android.gms.ads.impl', 'com.google.android.gms.base',
            'com.google.android.gms.common', 'com.google.android.material']

res = os.path.join(root, 'src', 'main', 'res')
gen = os.path.join(target, 'generated-sources', 'r')
os.makedirs(gen, exist_ok=True)
command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id',
           '-M', os.path.join(root, 'src', 'main', 'AndroidManifest.xml'),
           '-S', res]
for res in sorted(glob.glob(os.path.join(aars, '*', 'res'))):
    command += ['-S', res]
command += ['-I', '/usr/share/android-framework-res/framework-res.apk', '-J', gen,
            '-F', os.path.join(target, 'resources.ap_'), '--extra-packages', ':'.join(PACKAGES)]
sys.exit(subprocess.call(command))
