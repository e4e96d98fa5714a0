/* Stand-in for the app's backend (api.lms.example / live.lms.example, not available here): part of the local server in stubs/server. */
package server;

/**
 * Stand-in server: one area of the backend (accounts, profile, courses, exams...). It registers
 * its router.do methods, paths, counters and task sources with the router.
 */
public interface Area {

    void register(Router router);
}
