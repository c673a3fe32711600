// Stand-in for NeoForge's installer and the server it installs: it lays out libraries/ and a run.sh that only says it started.
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class NeoForgeInstaller {
    public static void main(String[] args) throws Exception {
        if (!List.of(args).contains("--installServer")) System.exit(1);
        Files.createDirectories(Path.of("libraries"));
        Files.writeString(Path.of("run.sh"), "echo \"Stand-in server started with: $*\"\n");
    }
}
