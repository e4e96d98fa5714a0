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
        areas.add(new CourseHandler());
        areas.add(new SuperviseHandler());
        areas.add(new HomeHandler());
        areas.add(new MessageHandler());
        areas.add(new MeHandler());
        areas.add(new ExamHandler());
        areas.add(new TrainingHandler());
        areas.add(new ProjectHandler());
        areas.add(new MapHandler());
        areas.add(new RecordHandler());
        areas.add(new AchievementHandler());
        areas.add(new ShopHandler());
        areas.add(new LecturerHandler());
        areas.add(new InteractHandler());
        areas.add(new TutorHandler());
        areas.add(new GroupHandler());
        areas.add(new UploadHandler());
        areas.add(new StatisticsHandler());
        areas.add(new ContactHandler());
        areas.add(new ShareHandler());
        return areas;
    }
}
