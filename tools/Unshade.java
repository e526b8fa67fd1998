import java.io.*;
import java.util.zip.*;

/**
 * Rewrites a Kotlin compiler-plugin jar built for kotlin-compiler-embeddable (IntelliJ classes shaded to
 * org.jetbrains.kotlin.com.intellij) so it runs inside kotlin-maven-plugin, which uses the unshaded
 * kotlin-compiler (com.intellij). Only CONSTANT_Utf8 entries of the class files change.
 * Kotlin 1.8/1.9 builds of kotlin-android-extensions report "no longer supported" as an ERROR before
 * registering the (still present) synthetic-views extensions; that one report is turned into a WARNING.
 * Usage: java Unshade.java in.jar out.jar
 */
public class Unshade {
    static final String[][] MAP = {
        {"org/jetbrains/kotlin/com/intellij/", "com/intellij/"},
        {"org.jetbrains.kotlin.com.intellij.", "com.intellij."},
    };

    public static void main(String[] a) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(a[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(a[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] b = in.readAllBytes();
                if (e.getName().endsWith(".class"))
                    b = rewrite(b, e.getName().endsWith("/AndroidComponentRegistrar$Companion.class")
                            && new String(b, java.nio.charset.StandardCharsets.ISO_8859_1).contains("is no longer supported"));
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(b);
                out.closeEntry();
            }
        }
    }

    static byte[] rewrite(byte[] cls, boolean errorToWarning) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(cls));
        ByteArrayOutputStream bos = new ByteArrayOutputStream(cls.length);
        DataOutputStream out = new DataOutputStream(bos);
        out.writeInt(in.readInt());          // magic
        out.writeInt(in.readInt());          // minor, major
        int n = in.readUnsignedShort();
        out.writeShort(n);
        for (int i = 1; i < n; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {
                    String s = in.readUTF();
                    for (String[] m : MAP) s = s.replace(m[0], m[1]);
                    if (errorToWarning && s.equals("ERROR")) s = "WARNING";   // CompilerMessageSeverity.ERROR
                    out.writeUTF(s);
                    break;
                }
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                default: throw new IOException("bad constant pool tag " + tag);
            }
        }
        in.transferTo(out);                  // the rest only refers to constant-pool indexes
        out.flush();
        return bos.toByteArray();
    }
}
