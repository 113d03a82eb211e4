/*
 * Scans /proc/meminfo for the MemTotal line and returns its figure in kilobytes. It returns 0 when
 * the file can't be read, the number doesn't parse, or the line is absent.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Total memory of the device, from /proc/meminfo; 0 when unreadable.
 */
public class DeviceMemory {

    public static long getTotalKb() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // Strips every non-digit, so "MemTotal:  3882440 kB" parses as 3882440.
                    return Long.parseLong(line.replaceAll("[^0-9]", ""));
                }
            }
        } catch (IOException | NumberFormatException e) {
            Logger.error(AnalyticsManager.tag, "no meminfo", e);
        }
        return 0;
    }
}
