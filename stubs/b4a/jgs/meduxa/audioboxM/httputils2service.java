// Stand-in for the B4X library class httputils2service (not the original): only a field type; httpjob does the work.
package jgs.meduxa.audioboxM;

/**
 * Empty in this stub, unlike B4X's HttpUtils2 service, which submits and completes HTTP jobs.
 */
public class httputils2service {
}
