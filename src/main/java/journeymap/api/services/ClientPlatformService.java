package journeymap.api.services;

/**
 * Client platform hooks each loader implements; the instance comes from Services.
 */
public interface ClientPlatformService {
}
