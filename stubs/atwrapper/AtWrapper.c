/*
 * Stand-in for the native AtWrapper library.
 *
 * The real library and the authentication broker behind it cannot be had, so this file
 * implements the native methods of vrts.vss.sdk.at.lib.core.Authenticator and
 * vrts.vss.sdk.util.VSSRegHandler in plain C. It keeps its state in memory and saves it after
 * each change to the text file "state" in the folder named by VRTSAT_STANDIN_DIR (default
 * $HOME/.vrtsat-standin). It uses no network of its own and no fixed addresses.
 */
#include <jni.h>
