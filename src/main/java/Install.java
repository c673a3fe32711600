/*
 * Reads a manifest whose lines each give a SHA-1 hash, a URL and a destination path, downloads
 * every file not already present with a matching hash, and refuses any download whose hash
 * differs. It then runs the NeoForge server installer if run.sh or the libraries directory is
 * missing. main calls sha1 both to skip files that are already present and to check new downloads.
 */
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;

/** Downloads the mods listed in packspire-mods.txt, verifies each one against its published hash, then installs NeoForge. */
public class Install {
    public static void main(String[] args) throws Exception {
        HttpClient client = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build();
        for (String line : Files.readAllLines(Path.of("packspire-mods.txt"))) {
            if (line.isBlank()) continue;
            // Each line: <sha1> <url> <destination path>
            String[] part = line.split(" ", 3);
            // The split limit of 3 lets the destination path keep its own spaces.
            Path destination = Path.of(part[2]);
            // The comparison is case-sensitive against sha1's lowercase hex, so manifest hashes
            // must be lowercase for reruns to skip files that are already in place.
            if (Files.exists(destination) && sha1(Files.readAllBytes(destination)).equals(part[0])) continue;
            System.out.println("Downloading " + destination.getFileName());
            byte[] jar = client.send(
                    HttpRequest.newBuilder(URI.create(part[1])).header("User-Agent", "packspire-server-pack").build(),
                    HttpResponse.BodyHandlers.ofByteArray()).body();
            // Checking before writing means a mismatched download never overwrites the file on
            // disk, and the exception ends the run at that line.
            if (!sha1(jar).equals(part[0])) {
                throw new IOException(destination + " did not match its published hash; not installing it");
            }
            // A bare filename has no parent and is written to the working directory.
            if (destination.getParent() != null) {
                Files.createDirectories(destination.getParent());
            }
            Files.write(destination, jar);
        }
        if (!Files.exists(Path.of("run.sh")) || !Files.exists(Path.of("libraries"))) {
            String installer = Files.readString(Path.of("packspire-neoforge.txt")).strip();
            System.out.println("Installing NeoForge");
            Path jar = Path.of("neoforge-installer.jar");
            Files.write(jar, client.send(HttpRequest.newBuilder(URI.create(installer)).build(),
                    HttpResponse.BodyHandlers.ofByteArray()).body());
            // A nonzero exit throws before the delete, so the installer jar stays on disk.
            if (new ProcessBuilder("java", "-jar", jar.toString(), "--installServer").inheritIO().start().waitFor() != 0) {
                throw new IOException("the NeoForge installer failed");
            }
            Files.deleteIfExists(jar);
        }
        System.out.println("Installed. Starting the server.");
    }

    static String sha1(byte[] data) throws Exception {
        // The result is always 40 lowercase hex characters.
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(data));
    }
}
