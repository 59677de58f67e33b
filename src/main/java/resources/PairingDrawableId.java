package resources;

/**
 * Ids of the drawable resources its readers use; not final, so they are read at run time.
 * Fields are added together with the resource files for: bluetooth, glasses3, pass.
 */
public abstract class PairingDrawableId {
}
