// Stand-in for the identity library's interactive sign-in parameters: sign-in services are not rebuilt.
package com.microsoft.identity.common.java.commands.parameters

class InteractiveTokenCommandParameters
