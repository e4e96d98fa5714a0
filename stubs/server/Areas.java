/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server: every area the server answers. Later parts add their area class here.
 */
final class Areas {

    private Areas() {
    }

    static List<Area> all() {
        List<Area> areas = new ArrayList<>();
        areas.add(new AccountHandler());
        areas.add(new ProfileHandler());
        areas.add(new SystemHandler());
        areas.add(new StudyTaskHandler());
        areas.add(new MessageCountHandler());
        areas.add(new FileHandler());
        areas.add(new LiveHandler());
        return areas;
    }
}
